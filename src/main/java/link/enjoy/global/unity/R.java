package link.enjoy.global.unity;

public final class R {
    private R(){}
}
