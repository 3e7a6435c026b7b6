package lx.travel.live.ui.newMedia.publish;

public class ShiCaoBean {
}
