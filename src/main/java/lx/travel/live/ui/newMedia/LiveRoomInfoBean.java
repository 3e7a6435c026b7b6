/*
 * Holds the data for one live room screen (the room itself, a join record, a join flag string and
 * a course name) and lets it move between Android components inside a Parcel. The outer object and
 * its two nested types each implement Parcelable. The outer writeToParcel hands the room and join
 * objects to writeParcelable, which calls their own writeToParcel. The protected Parcel
 * constructors then rebuild all three in the same order through each type's CREATOR. No state is
 * shared between instances, and every field is set either by a plain setter or from a Parcel.
 */
package lx.travel.live.ui.newMedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain holder with getters and setters. Nothing here checks liveRoom or join before writing them,
 * so either may be null.
 */
public class LiveRoomInfoBean implements Parcelable {

    /**
     * Written as a nested Parcelable, so a null room survives the round trip as null.
     */
    private LiveRoomBean liveRoom;
    /**
     * Kept as a string rather than a boolean, and its values are not checked anywhere in this
     * class.
     */
    private String isjoin;
    private JoinBean join;
    /**
     * Written last to the Parcel and read last in the Parcel constructor.
     */
    private String courseName;

    public String getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(String isjoin) {
        this.isjoin = isjoin;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public LiveRoomBean getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoomBean liveRoom) {
        this.liveRoom = liveRoom;
    }


    public JoinBean getJoin() {
        return join;
    }

    public void setJoin(JoinBean join) {
        this.join = join;
    }

    /**
     * Room record holding ids, status, teacher details, three stream names, a replay URL, the
     * rtmpurl, hdlurl and hlsurl addresses, and three time values. The time values are kept as
     * text and never parsed.
     */
    public static class LiveRoomBean implements  Parcelable{

        /**
         * Android looks this field up by its exact name CREATOR when a LiveRoomBean is read from a
         * Parcel, including through the outer readParcelable call. newArray only allocates an
         * empty array of the requested size.
         */
        public static final Parcelable.Creator<LiveRoomBean> CREATOR = new Parcelable.Creator<LiveRoomBean>() {
            @Override
            public LiveRoomBean createFromParcel(Parcel in) {
                return new LiveRoomBean(in);
            }

            @Override
            public LiveRoomBean[] newArray(int size) {
                return new LiveRoomBean[size];
            }
        };

        /**
         * These are primitive ints, so they read as 0 when never set and cannot carry null through
         * the Parcel.
         */
        private int id;
        private String roomNo;
        private int courseId;
        private String status;
        private String teacherId;
        private String teacherName;
        private String streamA;
        private String streamB;
        private String streamMix;
        private String replayUrl;
        private String rtmpurl;
        private String hdlurl;
        private String hlsurl;
        private String createTime;
        private String startTime;
        private String endTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getStreamA() {
            return streamA;
        }

        public void setStreamA(String streamA) {
            this.streamA = streamA;
        }

        public String getStreamB() {
            return streamB;
        }

        public void setStreamB(String streamB) {
            this.streamB = streamB;
        }

        public String getStreamMix() {
            return streamMix;
        }

        public void setStreamMix(String streamMix) {
            this.streamMix = streamMix;
        }

        public String getReplayUrl() {
            return replayUrl;
        }

        public void setReplayUrl(String replayUrl) {
            this.replayUrl = replayUrl;
        }

        public String getRtmpurl() {
            return rtmpurl;
        }

        public void setRtmpurl(String rtmpurl) {
            this.rtmpurl = rtmpurl;
        }

        public String getHdlurl() {
            return hdlurl;
        }

        public void setHdlurl(String hdlurl) {
            this.hdlurl = hdlurl;
        }

        public String getHlsurl() {
            return hlsurl;
        }

        public void setHlsurl(String hlsurl) {
            this.hlsurl = hlsurl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Needed by callers that build the object with setters, because declaring the Parcel
         * constructor removes Java's implicit no-argument one.
         */
        public LiveRoomBean() {
        }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes two ints and fourteen strings in a fixed order. The Parcel constructor must read
         * them back in exactly this order and with the same types, or every later field shifts and
         * takes a wrong value. For example, a field added here must also be read at the same
         * position in the constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.roomNo);
            dest.writeInt(this.courseId);
            dest.writeString(this.status);
            dest.writeString(this.teacherId);
            dest.writeString(this.teacherName);
            dest.writeString(this.streamA);
            dest.writeString(this.streamB);
            dest.writeString(this.streamMix);
            dest.writeString(this.replayUrl);
            dest.writeString(this.rtmpurl);
            dest.writeString(this.hdlurl);
            dest.writeString(this.hlsurl);
            dest.writeString(this.createTime);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
        }

        /**
         * Mirror of writeToParcel: id, roomNo and courseId come first, then the remaining strings
         * in the same sequence. writeString and readString carry a null string back as null.
         */
        protected LiveRoomBean(Parcel in) {
            this.id = in.readInt();
            this.roomNo = in.readString();
            this.courseId = in.readInt();
            this.status = in.readString();
            this.teacherId = in.readString();
            this.teacherName = in.readString();
            this.streamA = in.readString();
            this.streamB = in.readString();
            this.streamMix = in.readString();
            this.replayUrl = in.readString();
            this.rtmpurl = in.readString();
            this.hdlurl = in.readString();
            this.hlsurl = in.readString();
            this.createTime = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
        }


    }

    /**
     * Join record linking a student to a room, made of four int ids, the student's name and
     * stream, the three play addresses, two time strings and a status.
     */
    public static class JoinBean implements Parcelable {

        /**
         * Looked up by name when a JoinBean is read, including when the outer bean calls
         * readParcelable for its join field.
         */
        public static final Parcelable.Creator<JoinBean> CREATOR = new Parcelable.Creator<JoinBean>() {
            @Override
            public JoinBean createFromParcel(Parcel in) {
                return new JoinBean(in);
            }

            @Override
            public JoinBean[] newArray(int size) {
                return new JoinBean[size];
            }
        };

        /**
         * Like the room's ids, these ints default to 0 when unset.
         */
        private int id;
        private int userId;
        private int studentId;
        private int roomId;
        private String studentName;
        private String stream;
        private String rtmpurl;
        private String hdlurl;
        private String hlsurl;
        private String createTime;
        private String updateTime;
        private String status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getStudentId() {
            return studentId;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getRtmpurl() {
            return rtmpurl;
        }

        public void setRtmpurl(String rtmpurl) {
            this.rtmpurl = rtmpurl;
        }

        public String getHdlurl() {
            return hdlurl;
        }

        public void setHdlurl(String hdlurl) {
            this.hdlurl = hdlurl;
        }

        public String getHlsurl() {
            return hlsurl;
        }

        public void setHlsurl(String hlsurl) {
            this.hlsurl = hlsurl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns 0 because only ints and strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four ints and then eight strings. The constructor below must read them in the
         * same order and with the same types.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.userId);
            dest.writeInt(this.studentId);
            dest.writeInt(this.roomId);
            dest.writeString(this.studentName);
            dest.writeString(this.stream);
            dest.writeString(this.rtmpurl);
            dest.writeString(this.hdlurl);
            dest.writeString(this.hlsurl);
            dest.writeString(this.createTime);
            dest.writeString(this.updateTime);
            dest.writeString(this.status);
        }

        /**
         * Lets callers create an empty record and fill it by setters, alongside the Parcel
         * constructor.
         */
        public JoinBean() {
        }

        /**
         * Reads the four ints first and then the eight strings, matching writeToParcel field for
         * field.
         */
        protected JoinBean(Parcel in) {
            this.id = in.readInt();
            this.userId = in.readInt();
            this.studentId = in.readInt();
            this.roomId = in.readInt();
            this.studentName = in.readString();
            this.stream = in.readString();
            this.rtmpurl = in.readString();
            this.hdlurl = in.readString();
            this.hlsurl = in.readString();
            this.createTime = in.readString();
            this.updateTime = in.readString();
            this.status = in.readString();
        }

    }

    /**
     * Empty constructor for building the object with setters. It must stay because the Parcel
     * constructor removes the implicit one.
     */
    public LiveRoomInfoBean() {
    }

    /**
     * Writes in the order liveRoom, join, isjoin, courseName, and the Parcel constructor reads in
     * that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its fields, or a null marker, so a
        // missing room or join comes back as null instead of failing.
        dest.writeParcelable(this.liveRoom, flags);
        dest.writeParcelable(this.join, flags);
        dest.writeString(this.isjoin);
        dest.writeString(this.courseName);
    }

    protected LiveRoomInfoBean(Parcel in) {
        // The nested class's loader is passed so readParcelable can resolve the class name stored
        // in the Parcel and call that class's CREATOR.
        this.liveRoom = in.readParcelable(LiveRoomBean.class.getClassLoader());
        this.join = in.readParcelable(JoinBean.class.getClassLoader());
        // The two plain strings follow the nested objects, matching their write order.
        this.isjoin = in.readString();
        this.courseName = in.readString();
    }

    /**
     * Returns 0 because neither this object nor its nested records write file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point the Parcel reader looks up by name to recreate a LiveRoomInfoBean.
     * createFromParcel delegates to the protected constructor, and newArray only allocates.
     */
    public static final Parcelable.Creator<LiveRoomInfoBean> CREATOR = new Parcelable.Creator<LiveRoomInfoBean>() {
        @Override
        public LiveRoomInfoBean createFromParcel(Parcel source) {
            return new LiveRoomInfoBean(source);
        }

        @Override
        public LiveRoomInfoBean[] newArray(int size) {
            return new LiveRoomInfoBean[size];
        }
    };
}
