package OooO00o.OooO0OO.OooO00o.comparator;

public class Defaults {
    public static int defaultLimit = 100;
}
