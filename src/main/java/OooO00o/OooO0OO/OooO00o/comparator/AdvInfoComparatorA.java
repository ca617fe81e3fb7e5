package OooO00o.OooO0OO.OooO00o.comparator;

import com.brasaren.api.bean.AdvInfo;

import java.util.Comparator;

public class AdvInfoComparatorA implements Comparator {
    public AdvInfoComparatorA(AdvManager advManager) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        AdvInfo f1 = (AdvInfo) o1;
        AdvInfo f2 = (AdvInfo) o2;
        return 0;
    }
}
