package lx.travel.live.lib.fresco;

public class ImageLoader  {
}
