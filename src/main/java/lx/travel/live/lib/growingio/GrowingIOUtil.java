package lx.travel.live.lib.growingio;

public class GrowingIOUtil  {
}
