package lx.travel.live.view.easybarrage;

public class Barrage  {
}
