package lx.travel.live.ui.newMedia.pdf;

public class PdfBean {
}
