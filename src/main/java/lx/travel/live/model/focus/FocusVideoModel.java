package lx.travel.live.model.focus;

public class FocusVideoModel {
}
