/*
 * Sorts full-screen ads by descending sort weight, so weight 9 precedes weight 2; elements must be
 * AdvInfo or the cast throws.
 */
package ads.sdk.core.comparator;

import com.brasaren.api.bean.AdvInfo;

import java.util.Comparator;

public class FullScreenAdvComparator implements Comparator {
    public FullScreenAdvComparator(AdvRepository repository) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        AdvInfo f1 = (AdvInfo) o1;
        AdvInfo f2 = (AdvInfo) o2;
        //权重值由大到小
        return Integer.compare(f2.getSort(), f1.getSort());
    }
}
