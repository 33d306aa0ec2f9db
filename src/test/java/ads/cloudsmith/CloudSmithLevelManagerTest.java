package ads.cloudsmith;

import static org.junit.Assert.assertEquals;

import com.jalvator.ads.ad.data.GroupData;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.optBean.net.AdPlacementData.AdPlacementRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The waterfall a placement loads in is ordered by weighted price, highest first, across groups. */
@RunWith(RobolectricTestRunner.class)
public class CloudSmithLevelManagerTest {

    private static OptAdInfoInner ad(int instanceId, int platformId, double ecpm, double weight) {
        OptAdInfoInner ad = new OptAdInfoInner();
        ad.setPlacementId("interstitial");
        ad.setInstanceId(instanceId);
        ad.setPlatformId(platformId);
        ad.setEcpm(ecpm);
        ad.setCpmValueWeights(weight);
        return ad;
    }

    private static GroupData group(OptAdInfoInner... ads) {
        GroupData group = new GroupData();
        group.setAdList(new ArrayList<>(Arrays.asList(ads)));
        return group;
    }

    @Test
    public void sequenceIsOrderedByWeightedPriceAcrossGroups() {
        AdPlacementRule rule = new AdPlacementRule();
        rule.setGroups(Arrays.asList(
                group(ad(1, 11, 2.0, 1.0), ad(2, 11, 0.5, 1.0)),
                group(ad(3, 9, 1.0, 3.0), ad(4, 9, 1.8, 1.0))));

        List<OptAdInfoInner> sequence = CloudSmithLevelManager.buildAdSequence(rule);

        List<Integer> order = new ArrayList<>();
        for (OptAdInfoInner ad : sequence) {
            order.add(ad.getInstanceId());
        }
        assertEquals(Arrays.asList(3, 1, 4, 2), order);
    }
}
