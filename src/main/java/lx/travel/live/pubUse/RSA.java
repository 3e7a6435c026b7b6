package lx.travel.live.pubUse;

public class RSA  {
}
