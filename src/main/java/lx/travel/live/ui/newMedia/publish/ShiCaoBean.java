package lx.travel.live.ui.newMedia.publish;

/**
 * 学生实操成绩: the IM message extra that carries a student's practical exam result.
 */
public class ShiCaoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
