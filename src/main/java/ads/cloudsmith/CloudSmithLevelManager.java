/*
 * Picks and adjusts two stored ad slots, level 0 and level 1, for each placement and platform, and
 * builds the ordered ad list that is requested. buildAdSequence groups a rule's ads by platform.
 * For platforms with detection turned on, resolveAdOrder treats the first three ads as the high,
 * middle and low Admob anchors and the rest as candidates. It fills the slots from
 * CloudSmithStore, or seeds them from anchor prices. After a load, onAdLoaded passes the result to
 * applyRequestResult when the instance fills a slot. The bean's counters then either move that
 * slot one candidate up or down, or are saved back. CloudSmithStore and the static adjusted flag
 * are the state all methods share.
 */
package ads.cloudsmith;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import ads.util.AdLogTail;
import com.jalvator.ads.ad.data.GroupData;
import com.jalvator.ads.ad.data.OptAdInfoInner;
import com.jalvator.ads.admanager.log.AdLog;
import com.jalvator.ads.admanager.wf.CloudSmithBean;
import com.jalvator.ads.optBean.net.AdPlacementData.AdPlacementRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ads.core.AppContext;
import report.ErrorReporterHolder;
import ads.config.AdRuleManager;

/**
 * CloudSmith 广告档位调度：为每个平台确定第一档、第二档，并在广告请求结束后根据请求结果升降级。
 */
public final class CloudSmithLevelManager {

    /**
     * Log tag for every algorithm trace line in this class.
     */
    private static final String ALG_TAG = "algorithm";

    /**
     * Set to true whenever a slot is moved, cleared or re-seeded along many paths below; nothing
     * in this class sets it back to false, so any reset has to happen outside it.
     */
    public static boolean adjusted;

    /**
     * 升级处理
     *
     * @param adInfo 广告信息
     */
    public static void tryLevelUp(UUID requestId, OptAdInfoInner adInfo, int level) {
        // tryLevelUp moves the given slot to the next higher candidate; a null ad leaves the
        // stored slots untouched.
        if (null == adInfo) {
            return;
        }
        String placementId = adInfo.getPlacementId();
        int platform = adInfo.getPlatformId();
        Context context = AppContext.getInstance().getContext();
        // 取出当前广告位广告组
        AdPlacementRule adRule = AdRuleManager.getInstance().getPlacementRule(context, placementId);
        // Without a placement rule there is no candidate list to move within, so nothing changes.
        if (null == adRule) {
            return;
        }
        // getPlatformAds returns an empty list unless one of this platform's groups has detection
        // enabled; three or fewer ads means only the anchors exist and there is no candidate to
        // move to.
        List<OptAdInfoInner> adList = getPlatformAds(adRule, platform);
        if (adList.size() <= 3) {
            return;
        }
        // Skips the three anchors, so indices match the candidate list resolveAdOrder builds: with
        // 7 platform ads, candidates are entries 3 to 6. The subList is a view, so the sort below
        // reorders that range of adList in place.
        adList = adList.subList(3, adList.size());
        // Sorted by weighted eCPM from high to low, so index 0 is the top candidate and moving up
        // means index minus one.
        adList = sortByWeightEcpm(adList);
        AdLog.d(ALG_TAG, new StringBuilder("[新CS][升降级][").append(placementId).append("] 待选择列表：")
                .append(AdListInfo.buildAdListInfo(adList)).toString());
        // Locates the slot's instance by id; null entries are skipped.
        int currIndex = -1;
        for (int i = 0; i < adList.size(); i++) {
            if (null != adList.get(i) && adList.get(i).getInstanceId() == adInfo.getInstanceId()) {
                currIndex = i;
                break;
            }
        }
        CloudSmithBean levelTwoBean = null;
        // The slot's instance is no longer among the candidates, so the slot is cleared and
        // resolveAdOrder can choose again on the next build.
        if (currIndex == -1) {
            AdLog.d(ALG_TAG, "[新CS][升降级][" + placementId + "] 待选择列表中未找到广告单元，清空数据，返回");
            CloudSmithStore.saveLevelBean(placementId, platform, level, null);
            return;
        }
        if (currIndex == 0) {
            AdLog.d(ALG_TAG, "[新CS][升降级][" + placementId + "] 是第一级，升无可升，返回");
            return;
        }
        // The neighbour one step higher in weighted-eCPM order becomes the new target.
        OptAdInfoInner nextLevelBean = adList.get(currIndex - 1);
        if (nextLevelBean == null) {
            AdLog.d(ALG_TAG, "[新CS][升降级][" + placementId + "] 上一级为空，返回");
            return;
        }
        // A slot may not step onto the instance the other slot holds: level 1 checks level 0's
        // bean, and level 0 checks level 1's bean, which is kept for the cascade below.
        if (level == 1) {
            CloudSmithBean levelOneBean = CloudSmithStore.getLevelBean(placementId, platform, 0);
            if (levelOneBean != null && nextLevelBean.getInstanceId() == levelOneBean.getInstanceId()) {
                AdLog.d(ALG_TAG, "[新CS][升降级][" + placementId + "] 上一级被占，返回");
                return;
            }
        } else if (level == 0) {
            levelTwoBean = CloudSmithStore.getLevelBean(placementId, platform, 1);
            if (levelTwoBean != null && nextLevelBean.getInstanceId() == levelTwoBean.getInstanceId()) {
                AdLog.d(ALG_TAG, "[新CS][升降级][" + placementId + "] 上一级被占，返回");
                return;
            }
        }
        // A new bean is stored rather than the old one, so the request statistics of the previous
        // instance do not carry over to the new one.
        CloudSmithBean bean = new CloudSmithBean();
        AdLog.d(ALG_TAG, new StringBuilder("[新CS][升降级][").append(placementId).append("] 升到上一级：")
                .append(nextLevelBean.getInstanceId()).toString());
        bean.setInfo(placementId, platform, nextLevelBean.getInstanceId());
        // Only a level-0 promotion is marked for protection; resolveAdOrder then also requests the
        // candidate just below level 0.
        if (level == 0) {
            bean.setNeedProtect(true);
        }
        CloudSmithStore.saveLevelBean(placementId, platform, level, bean);
        adRule.getRuleId();
        String groupId = adRule.getAdExtraInfo().groupId;
        adjusted = true;
        // When level 0 moves up and the ad that just loaded beats level 1's ad on real eCPM, level
        // 1 is promoted too. The recursive call uses level 1, so it checks against the new level-0
        // bean and never recurses further. Example: level 0 goes from candidate 3 to 2, and level
        // 1 at candidate 5 then tries candidate 4.
        if (level == 0 && (levelTwoBean != null)) {
            OptAdInfoInner levelTwoAd = findAdByInstance(levelTwoBean, adList);
            if ((null != levelTwoAd) && (adInfo.getRealEcpm() > levelTwoAd.getRealEcpm())) {
                AdLog.d(ALG_TAG, "[新CS][升降级][" + placementId + "] 是第一档，第二档直接升");
                tryLevelUp(requestId, levelTwoAd, 1);
            }
        }
    }

    /**
     * 计算请求结果
     *
     * @param isSucceeded 当前是否请求成功
     * @param bean        当前广告元信息
     * @param level       深度级别
     */
    public static void applyRequestResult(boolean isSucceeded, UUID orderId, OptAdInfoInner adInfo, CloudSmithBean bean, int level) {
        // applyRequestResult records one load outcome for a slot's bean and then decides between
        // moving the slot or keeping it; a null ad is ignored.
        if (null == adInfo) {
            return;
        }
        // Level is 0-based and the log text is 1-based, so level 0 is logged as tier 1.
        int showLevel = level + 1;
        String placementId = adInfo.getPlacementId();
        if (isSucceeded) {
            bean.onRequestSuccess();
            AdLog.d(ALG_TAG, "[新CS][" + placementId + "] 第" + showLevel + "档 请求成功，当前请求次数：" + bean.getRequestCount() + " 最近4次成功率：" + bean.getCurrentRate());
        } else {
            bean.onRequestFailed();
            AdLog.d(ALG_TAG, "[新CS][" + placementId + "] 第" + showLevel + "档请求失败，当前请求次数：" + bean.getRequestCount() + " 最近4次成功率：" + bean.getCurrentRate());
        }

        // Moving up is checked before moving down, so a bean that asks for both moves up. On these
        // two paths this method does not save the updated bean itself; only the tryLevelUp or
        // demotion code below may store a new one.
        if (bean.needLevelUp()) {
            AdLog.d(ALG_TAG, "[新CS][" + placementId + "] 第" + showLevel + "档 发生升级");
            tryLevelUp(orderId, adInfo, level);
        } else if (bean.needLevelDown()) {
            AdLog.d(ALG_TAG, "[新CS][" + placementId + "] 第" + showLevel + "档 发生降级");
            placementId = adInfo.getPlacementId();
            int platform = adInfo.getPlatformId();
            Context context = AppContext.getInstance().getContext();
            // 取出当前广告位广告组
            AdPlacementRule adRule = AdRuleManager.getInstance().getPlacementRule(context, placementId);
            if (null == adRule) {
                return;
            }
            // Rebuilds the same candidate list as tryLevelUp: this platform's ads minus the three
            // anchors, sorted high to low.
            List<OptAdInfoInner> adList = getPlatformAds(adRule, platform);
            if (adList.size() <= 3) {
                return;
            }
            adList = adList.subList(3, adList.size());
            adList = sortByWeightEcpm(adList);
            AdLog.d(ALG_TAG, new StringBuilder("[新CS][升降级][").append(placementId).append("] 待选择列表：")
                    .append(AdListInfo.buildAdListInfo(adList)).toString());
            // 查找当前广告所在位置
            int currIndex = -1;
            for (int i = 0; i < adList.size(); i++) {
                if (adList.get(i) != null && adList.get(i).getInstanceId() == adInfo.getInstanceId()) {
                    currIndex = i;
                    break;
                }
            }
            if (currIndex == -1) {
                AdLog.d(ALG_TAG, "[新CS][" + "升降级][" + placementId + "] 待选择列表中未找到广告单元，清空数据，返回");
                CloudSmithStore.saveLevelBean(placementId, platform, level, null);
                return;
            }
            // The lowest candidate has nothing below it.
            if (currIndex >= adList.size() - 1) {
                AdLog.d(ALG_TAG, "[新CS][" + "升降级][" + placementId + "] 是最后级，降无可降，返回");
                return;
            }
            // Index plus one is the next lower candidate, because the list is sorted from high to
            // low.
            OptAdInfoInner downLevelBean = adList.get(currIndex + 1);
            if (downLevelBean == null) {
                AdLog.d(ALG_TAG, "[新CS][" + "升降级][" + placementId + "] 下一级为空，返回");
                return;
            }
            // As with promotion, a slot may not step onto the instance the other slot holds.
            if (level == 0) {
                CloudSmithBean downLevelLevelTwoBean = CloudSmithStore.getLevelBean(placementId, platform, 1);
                if (downLevelLevelTwoBean != null && downLevelBean.getInstanceId() == downLevelLevelTwoBean.getInstanceId()) {
                    AdLog.d(ALG_TAG, "[新CS][" + "升降级][" + placementId + "] 下一级被占，返回");
                    return;
                }
            } else if (level == 1) {
                CloudSmithBean downLevelLevelOneBean = CloudSmithStore.getLevelBean(placementId, platform, 0);
                if (downLevelLevelOneBean != null && downLevelBean.getInstanceId() == downLevelLevelOneBean.getInstanceId()) {
                    AdLog.d(ALG_TAG, "[新CS][" + "升降级][" + placementId + "] 下一级被占，返回");
                    return;
                }
            }
            // The demoted bean is created without the protect mark, so a protected level 0 loses
            // its protection when it moves down.
            CloudSmithBean bean1 = new CloudSmithBean();
            AdLog.d(ALG_TAG, new StringBuilder("[新CS][升降级][").append(placementId).append("] 降到下一级：")
                    .append(downLevelBean.getInstanceId()).toString());
            bean1.setInfo(placementId, platform, downLevelBean.getInstanceId());
            CloudSmithStore.saveLevelBean(placementId, platform, level, bean1);
            adRule.getRuleId();
            String groupId = adRule.getAdExtraInfo().groupId;
            adjusted = true;
        } else {
            // No move is needed, so the bean with its updated counters is written back for the
            // same slot.
            CloudSmithStore.saveLevelBean(adInfo.getPlacementId(), adInfo.getPlatformId(), level, bean);
        }
    }

    /**
     * 构建广告列表
     *
     * @param adRule rule
     * @return 广告列表
     */
    public static List<OptAdInfoInner> buildAdSequence(AdPlacementRule adRule) {
        // A rule without groups yields an empty, immutable list.
        if (adRule.getGroups() == null || adRule.getGroups().isEmpty()) {
            adRule.getGroups();
            return Collections.emptyList();
        } else {
            List<OptAdInfoInner> temp = new ArrayList<>();
            // Platforms that have at least one detection-enabled group; an id may appear more than
            // once, and the list is only queried with contains.
            ArrayList<Integer> platforms = new ArrayList<>();
            // 放入待排序广告列表
            HashMap<Integer, List<OptAdInfoInner>> platformAdMap = new HashMap<>();
            if (adRule.getGroups() != null && !adRule.getGroups().isEmpty()) {
                for (GroupData groupData : adRule.getGroups()) {
                    if (groupData.getAdList() != null && !groupData.getAdList().isEmpty()) {
                        // The whole group is filed under the platform of its first ad.
                        int platform = ((OptAdInfoInner) groupData.getAdList().get(0)).getPlatformId();
                        boolean enableNewAlgorithm = isDetectionEnabled(groupData);
                        if (enableNewAlgorithm) {
                            platforms.add(platform);
                        }
                        // Ads from detection-enabled groups go in front of what the platform
                        // already holds, and other groups are appended. Example: group A (off: a1,
                        // a2) then group B (on: b1 to b4) gives b1, b2, b3, b4, a1, a2, so the
                        // anchors come from B.
                        if (platformAdMap.containsKey(platform) && platformAdMap.get(platform) != null) {
                            if (enableNewAlgorithm) {
                                platformAdMap.get(platform).addAll(0, groupData.getAdList());
                            } else {
                                platformAdMap.get(platform).addAll(groupData.getAdList());
                            }
                        } else {
                            // The group's list is copied, so later addAll calls do not change the
                            // GroupData.
                            ArrayList<OptAdInfoInner> items = new ArrayList<>(groupData.getAdList());
                            platformAdMap.put(platform, items);
                        }
                    }
                }
            }
            // HashMap iteration order is not defined, but the final sort decides the order anyway.
            Iterator<Map.Entry<Integer, List<OptAdInfoInner>>> iterator = platformAdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<OptAdInfoInner>> entry = iterator.next();
                Integer platform = entry.getKey();
                List<OptAdInfoInner> ads = entry.getValue();
                // Only detection-enabled platforms are reduced to anchors plus the chosen slots;
                // other platforms contribute all their ads.
                if (platforms.contains(platform)) {
                    // 解析锁定广告保护档次
                    temp.addAll(resolveAdOrder(ads));
                } else {
                    temp.addAll(ads);
                }
            }
            // A single sort by weighted eCPM across all platforms sets the final order. Because
            // Collections.sort is stable, the order resolveAdOrder produced survives only among
            // entries with equal weight.
            temp = sortByWeightEcpm(temp);
            // The placement id is used only for logging and is empty when no ad remains.
            String placementId = (temp == null || temp.isEmpty()) ? "" : temp.get(0).getPlacementId();
            AdLog.d(ALG_TAG, new StringBuilder("[新CS][").append(placementId).append("] 最终返回列表：")
                    .append(AdListInfo.buildAdListInfo(temp)).toString());
            return temp;
        }
    }

    /**
     * 检查广告组设置中是否开启了检测
     */
    public static boolean isDetectionEnabled(GroupData groupData) {
        // Detection counts as on only when the setting exists and its value is exactly 1.
        if (groupData.getAdGroupSetting() != null) {
            int enableDetection = groupData.getAdGroupSetting().getEnableDetection();
            if (enableDetection == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据广告列表，解析CS算法列表
     *
     * @param adList 平台广告列表
     * @return 排序后的广告列表
     */
    public static List resolveAdOrder(List<OptAdInfoInner> adList) {
        // resolveAdOrder reduces one platform's list to the ads to request. It may read and write
        // slots, anchor prices and predicted eCPMs along the way.
        ArrayList<OptAdInfoInner> resultList = new ArrayList<>();
        // With three or fewer ads there are no candidates beyond the anchors, so the list is
        // returned as given and no stored state is touched.
        if (adList.size() <= 3) {
            String pid = "";
            int platformId = 0;
            // The guard keeps an empty list from being indexed while the log labels are built.
            if (adList.size() > 0) {
                pid = adList.get(0).getPlacementId();
                platformId = adList.get(0).getPlatformId();
            }
            resultList.addAll(adList);
            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] =====================");
            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 配置小于三个，拉全配置");
        } else {
            // 多于三个：前三个为 Admob 高、中、低
            OptAdInfoInner admobHigh = adList.get(0);
            // Positions 1 and 2 are the middle and low anchors. Their order comes from the group
            // insertion rule in buildAdSequence and getPlatformAds.
            OptAdInfoInner admobMiddle = adList.get(1);
            OptAdInfoInner admobLow = adList.get(2);
            String pid = "";
            int platformId = 0;
            // Any Throwable from here on falls back to plain anchors and a full reset in the catch
            // block.
            try {
                // Stored prices at or below 1e-12 count as unknown throughout this method.
                double admobHighEcpm = CloudSmithStore.getEcpm(admobHigh.getInstanceId());
                double admobMiddleEcpm = CloudSmithStore.getEcpm(admobMiddle.getInstanceId());
                double admobLowEcpm = CloudSmithStore.getEcpm(admobLow.getInstanceId());
                pid = admobHigh.getPlacementId();
                platformId = admobHigh.getPlatformId();
                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] =====================");
                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob高：" + admobHigh.getInstanceId() + " Admob高价格：" + admobHighEcpm);
                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob中：" + admobMiddle.getInstanceId() + " Admob中价格：" + admobMiddleEcpm);
                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob低：" + admobLow.getInstanceId() + " Admob低价格：" + admobLowEcpm);
                // freeAdList is a view of adList, so the remove calls below also take the entries
                // out of the caller's list, and sorting it reorders adList too.
                List<OptAdInfoInner> freeAdList = adList.subList(3, adList.size());
                freeAdList = sortByWeightEcpm(freeAdList);
                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 待选择列表：" + AdListInfo.buildAdListInfo(freeAdList));

                CloudSmithBean levelOneBean = CloudSmithStore.getLevelBean(pid, platformId, 0);
                CloudSmithBean levelTwoBean = CloudSmithStore.getLevelBean(pid, platformId, 1);
                // Empty slots are seeded from prices only when the low anchor has a known price.
                if (admobLowEcpm > 1e-12) {
                    if (admobMiddleEcpm <= 1e-12 && levelTwoBean == null) {
                        // The floor is twice the low price: low 1.0 gives floor 2.0. Candidates
                        // priced 5, 3, 1.5 and 1 then give the ad at 3.
                        OptAdInfoInner floorLevelTwo = findAdByFloor(admobLowEcpm * 2, freeAdList);
                        if (floorLevelTwo != null) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 通过floor找到第二档，找到：" + floorLevelTwo.getInstanceId());
                            levelTwoBean = new CloudSmithBean();
                            levelTwoBean.setInfo(pid, platformId, floorLevelTwo.getInstanceId());
                            CloudSmithStore.saveLevelBean(pid, platformId, 1, levelTwoBean);
                        }
                    }
                    // Level 0 uses twice the middle price when it is known, otherwise four times
                    // the low price. Example: low 1.0 and no middle price give floor 4.0, so
                    // candidates 5, 3, 1.5 give the ad at 5.
                    if (admobHighEcpm <= 1e-12 && levelOneBean == null) {
                        OptAdInfoInner floorLevelOne;
                        if (admobMiddleEcpm > 1e-12) {
                            floorLevelOne = findAdByFloor(admobMiddleEcpm * 2, freeAdList);
                        } else {
                            floorLevelOne = findAdByFloor(admobLowEcpm * 4, freeAdList);
                        }
                        if (floorLevelOne != null) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 通过medium or floor找到第一档，找到：" + floorLevelOne.getInstanceId());
                            levelOneBean = new CloudSmithBean();
                            levelOneBean.setInfo(pid, platformId, floorLevelOne.getInstanceId());
                            CloudSmithStore.saveLevelBean(pid, platformId, 0, levelOneBean);
                        }
                    }
                }
                // Each anchor without a price gets a predicted eCPM derived from the others. High
                // is middle times 4/3, or else low times 2. Middle is high times 2/3, or else low
                // times 4/3. Low is middle times 2/3, or else high divided by 2.
                if (admobHighEcpm <= 1e-12) {
                    // Example: only high known at 6.0 gives middle 4.0 and low 3.0; only low known
                    // at 3.0 gives high 6.0 and middle 4.0. When no anchor has a price, none is
                    // set.
                    if (admobMiddleEcpm > 1e-12) {
                        admobHigh.setAndRestorePredictEcpm(admobMiddleEcpm + admobMiddleEcpm / 3);
                    } else if (admobLowEcpm > 1e-12) {
                        admobHigh.setAndRestorePredictEcpm(admobLowEcpm * 2);
                    }
                } else {
                    admobHigh.setAndRestorePredictEcpm(admobHighEcpm);
                }
                if (admobMiddleEcpm > 1e-12) {
                    admobMiddle.setAndRestorePredictEcpm(admobMiddleEcpm);
                } else if (admobHighEcpm > 1e-12) {
                    admobMiddle.setAndRestorePredictEcpm(admobHighEcpm - (admobHighEcpm / 3));
                } else if (admobLowEcpm > 1e-12) {
                    admobMiddle.setAndRestorePredictEcpm(admobLowEcpm + admobLowEcpm / 3);
                }
                if (admobLowEcpm > 1e-12) {
                    admobLow.setAndRestorePredictEcpm(admobLowEcpm);
                } else if (admobMiddleEcpm > 1e-12) {
                    admobLow.setAndRestorePredictEcpm(admobMiddleEcpm - (admobMiddleEcpm / 3));
                } else if (admobHighEcpm > 1e-12) {
                    admobLow.setAndRestorePredictEcpm(admobHighEcpm / 2);
                }
                //两个已经都已经确定
                if (levelOneBean != null && levelTwoBean != null) {
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 已经确定第一档第二档");
                    // Returns the level-0 candidate and the candidate right after it, or null when
                    // the level-0 instance is no longer among the candidates.
                    final Pair<OptAdInfoInner, OptAdInfoInner> levelOneLevelTwoGroup1 = findAdPairAround(levelOneBean, freeAdList);
                    if (levelOneLevelTwoGroup1 != null) {
                        if (levelOneLevelTwoGroup1.first != null) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加第一档：" + levelOneLevelTwoGroup1.first.getInstanceId());
                            freeAdList.remove(levelOneLevelTwoGroup1.first);
                            resultList.add(levelOneLevelTwoGroup1.first);
                            // Level 0 priced below the low anchor triggers a reset of all three
                            // anchor prices and both slots for the next build. This call still
                            // returns the list it has built.
                            if (levelOneLevelTwoGroup1.first.getRealEcpm() < admobLowEcpm) {
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第一档价格比floor还低，还原，从高中低开始请求");
                                CloudSmithStore.setEcpm(admobHigh.getInstanceId(), 0);
                                CloudSmithStore.setEcpm(admobMiddle.getInstanceId(), 0);
                                CloudSmithStore.setEcpm(admobLow.getInstanceId(), 0);
                                CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                                CloudSmithStore.saveLevelBean(pid, platformId, 1, null);
                                adjusted = true;
                            }
                        } else {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 未找到第一档，添加Admob高，还原第一档");
                            CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                            resultList.add(admobHigh);
                            adjusted = true;
                        }
                        // Level 1 is looked up only after level 0 has been removed, so it is not
                        // found here if both slots name the same instance.
                        OptAdInfoInner levelTwo = findAdByInstance(levelTwoBean, freeAdList);
                        // Protection adds the candidate below level 0, unless that candidate is
                        // level 1, which is added right after anyway.
                        if (levelOneBean.isNeedProtect()) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第一档需要保护");
                            OptAdInfoInner protectAd = levelOneLevelTwoGroup1.second;
                            if (protectAd == null) {
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 未找到保护档");
                            } else if (levelTwo != null && levelTwo.getInstanceId() != protectAd.getInstanceId()) {
                                freeAdList.remove(protectAd);
                                resultList.add(protectAd);
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加保护档：" + protectAd.getInstanceId());
                            } else if (levelTwo == null) {
                                freeAdList.remove(protectAd);
                                resultList.add(protectAd);
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加保护档：" + protectAd.getInstanceId());
                            } else {
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 保护档与第二档重合，不添加");
                            }
                        }
                        // When the high anchor has no price, its prediction is raised to level 1's
                        // real eCPM times 4/3: level 1 at 3.0 gives 4.0.
                        if (levelTwo != null) {
                            freeAdList.remove(levelTwo);
                            resultList.add(levelTwo);
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加第二档：" + levelTwo.getInstanceId());
                            if (admobHighEcpm <= 1e-12) {
                                admobHigh.setAndRestorePredictEcpm(levelTwo.getRealEcpm() + (levelTwo.getRealEcpm() / 3));
                            }
                            // The middle anchor is added only when level 1 is priced above it,
                            // which always holds when the middle price is unknown and level 1's
                            // price is positive.
                            if (levelTwo.getRealEcpm() > admobMiddleEcpm) {
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第二档价格比Admob中高，添加Admob中");
                                resultList.add(admobMiddle);
                            }
                            // Same reset as for level 0: a level 1 below the low anchor price
                            // sends the next build back to the anchors.
                            if (levelTwo.getRealEcpm() < admobLowEcpm) {
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第二档价格比floor还低，还原，从高中低开始请求");
                                CloudSmithStore.setEcpm(admobHigh.getInstanceId(), 0);
                                CloudSmithStore.setEcpm(admobMiddle.getInstanceId(), 0);
                                CloudSmithStore.setEcpm(admobLow.getInstanceId(), 0);
                                CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                                CloudSmithStore.saveLevelBean(pid, platformId, 1, null);
                                adjusted = true;
                            }
                        } else {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 未找到第二档，添加Admob中，还原第二档");
                            CloudSmithStore.saveLevelBean(pid, platformId, 1, null);
                            resultList.add(admobMiddle);
                            adjusted = true;
                        }
                    } else {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 未找到第一档与保护档组合，添加Admob高，还原第一档");
                        CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                        resultList.add(admobHigh);
                        adjusted = true;
                    }
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加Admob低兜底");
                    resultList.add(admobLow);
                    return resultList;
                } else if (levelOneBean != null) {
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 已经确定第一档，第二档未确定");
                    Pair<OptAdInfoInner, OptAdInfoInner> levelOneLevelTwoGroup = findAdPairAround(levelOneBean, freeAdList);
                    if (levelOneLevelTwoGroup == null) {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 未找到第一档与保护档组合，添加Admob高，还原第一档");
                        CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                        resultList.add(admobHigh);
                        adjusted = true;
                    } else {
                        if (levelOneLevelTwoGroup.first != null) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加第一档：" + levelOneLevelTwoGroup.first.getInstanceId());
                            freeAdList.remove(levelOneLevelTwoGroup.first);
                            resultList.add(levelOneLevelTwoGroup.first);
                            if (levelOneLevelTwoGroup.first.getRealEcpm() < admobLowEcpm) {
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第一档价格比floor还低，还原，从高中低开始请求");
                                CloudSmithStore.setEcpm(admobHigh.getInstanceId(), 0);
                                CloudSmithStore.setEcpm(admobMiddle.getInstanceId(), 0);
                                CloudSmithStore.setEcpm(admobLow.getInstanceId(), 0);
                                CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                                CloudSmithStore.saveLevelBean(pid, platformId, 1, null);
                                adjusted = true;
                            }
                        } else {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 未找到第一档，添加Admob高，还原第一档");
                            CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                            resultList.add(admobHigh);
                            adjusted = true;
                        }

                        if (levelOneBean.isNeedProtect()) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第一档需要保护");
                            OptAdInfoInner levelOneLevelTwo1 = levelOneLevelTwoGroup.second;
                            if (levelOneLevelTwo1 != null) {
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "]] 添加保护档：" + levelOneLevelTwo1.getInstanceId());
                                freeAdList.remove(levelOneLevelTwo1);
                                resultList.add(levelOneLevelTwo1);
                            } else {
                                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 未找到保护档");
                            }
                        }
                    }
                    if (admobMiddleEcpm > 1e-12) {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob有中价，开始寻找第二档");
                        // Unlike the seeding above, the floor here is the middle price itself, not
                        // a multiple of it.
                        OptAdInfoInner levelOneLevelTwo = findAdByFloor(admobMiddleEcpm, freeAdList);
                        if (levelOneLevelTwo != null) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 找到第二档，添加：" + levelOneLevelTwo.getInstanceId());
                            freeAdList.remove(levelOneLevelTwo);
                            resultList.add(levelOneLevelTwo);
                            if (admobHighEcpm <= 1e-12) {
                                admobHigh.setAndRestorePredictEcpm(levelOneLevelTwo.getRealEcpm() + (levelOneLevelTwo.getRealEcpm() / 3));
                            }
                            CloudSmithBean bean = new CloudSmithBean();
                            bean.setInfo(pid, platformId, levelOneLevelTwo.getInstanceId());
                            CloudSmithStore.saveLevelBean(pid, platformId, 1, bean);
                            adjusted = true;
                        } else {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob有中价，未找到第二档");
                        }
                    }
                    // In this branch the middle and low anchors are always appended as fallbacks,
                    // after any slot ads.
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加Admob中兜底");
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加Admob低兜底");
                    resultList.add(admobMiddle);
                    resultList.add(admobLow);
                    return resultList;
                } else if (levelTwoBean != null) {
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 已经确定第二档，第一档未确定");
                    if (admobHighEcpm <= 1e-12) {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob无高价，添加Admob高");
                        resultList.add(admobHigh);
                    } else {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob有高价，开始寻找第一档");
                        OptAdInfoInner levelOne = findAdByFloor(admobHighEcpm, freeAdList);
                        if (levelOne != null) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 找到第一档，添加：" + levelOne.getInstanceId());
                            freeAdList.remove(levelOne);
                            resultList.add(levelOne);
                            CloudSmithBean bean = new CloudSmithBean();
                            bean.setInfo(pid, platformId, levelOne.getInstanceId());
                            CloudSmithStore.saveLevelBean(pid, platformId, 0, bean);
                            adjusted = true;
                        } else {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob有高价，未寻找第一档，添加Admob高");
                            resultList.add(admobHigh);
                        }
                    }
                    // Searched after level 0 was removed, so a level 1 equal to the newly found
                    // level 0 is treated as missing and its slot is cleared.
                    OptAdInfoInner levelTwo1 = findAdByInstance(levelTwoBean, freeAdList);
                    if (levelTwo1 == null) {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 未找到第二档，添加Admob中，还原第二档");
                        CloudSmithStore.saveLevelBean(pid, platformId, 1, null);
                        resultList.add(admobMiddle);
                        adjusted = true;
                    } else {
                        freeAdList.remove(levelTwo1);
                        resultList.add(levelTwo1);
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加第二档：" + levelTwo1.getInstanceId());
                        if (admobHighEcpm <= 1e-12) {
                            admobHigh.setAndRestorePredictEcpm(levelTwo1.getRealEcpm() + (levelTwo1.getRealEcpm() / 3));
                        }
                        // Here the middle anchor is added only when level 1 is priced above it,
                        // unlike the level-0-only branch, which always adds it.
                        if (levelTwo1.getRealEcpm() > admobMiddleEcpm) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第二档价格高于Admob中，添加Admob中");
                            resultList.add(admobMiddle);
                        }
                        if (levelTwo1.getRealEcpm() < admobLowEcpm) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第二档价格比floor还低，还原，从高中低开始请求");
                            CloudSmithStore.setEcpm(admobHigh.getInstanceId(), 0);
                            CloudSmithStore.setEcpm(admobMiddle.getInstanceId(), 0);
                            CloudSmithStore.setEcpm(admobLow.getInstanceId(), 0);
                            CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                            CloudSmithStore.saveLevelBean(pid, platformId, 1, null);
                            adjusted = true;
                        }
                    }
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加Admob低兜底");
                    resultList.add(admobLow);
                    return resultList;
                } else {
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 第一档，第二档都未确定");
                    adjusted = true;
                    if (admobHighEcpm <= 1e-12) {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob无高价，添加Admob高");
                        resultList.add(admobHigh);
                    } else {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob有高价，开始寻找第一档");
                        OptAdInfoInner levelOne = findAdByFloor(admobHighEcpm, freeAdList);
                        if (levelOne != null) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 找到第一档，添加：" + levelOne.getInstanceId());
                            freeAdList.remove(levelOne);
                            resultList.add(levelOne);
                            CloudSmithBean bean = new CloudSmithBean();
                            bean.setInfo(pid, platformId, levelOne.getInstanceId());
                            CloudSmithStore.saveLevelBean(pid, platformId, 0, bean);
                        } else {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob有高价，未寻找第一档，添加Admob高");
                            resultList.add(admobHigh);
                        }
                    }
                    if (admobMiddleEcpm > 1e-12) {
                        AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob有中价，开始寻找第二档");
                        // Level 0, if found, has already been removed from freeAdList, so the two
                        // slots always get different instances.
                        OptAdInfoInner levelTwo = findAdByFloor(admobMiddleEcpm, freeAdList);
                        if (levelTwo != null) {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 找到第二档，添加：" + levelTwo.getInstanceId());
                            freeAdList.remove(levelTwo);
                            resultList.add(levelTwo);
                            if (admobHighEcpm <= 1e-12) {
                                admobHigh.setAndRestorePredictEcpm(levelTwo.getRealEcpm() + (levelTwo.getRealEcpm() / 3));
                            }
                            CloudSmithBean bean = new CloudSmithBean();
                            bean.setInfo(pid, platformId, levelTwo.getInstanceId());
                            CloudSmithStore.saveLevelBean(pid, platformId, 1, bean);
                        } else {
                            AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] Admob有中价，未找到第二档");
                        }
                    }
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加Admob中兜底");
                    AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 添加Admob低兜底");
                    resultList.add(admobMiddle);
                    resultList.add(admobLow);
                    return resultList;
                }
            } catch (Throwable throwable) {
                resultList.add(admobHigh);
                resultList.add(admobMiddle);
                resultList.add(admobLow);
                AdLog.d(ALG_TAG, "[新CS][" + pid + "][" + platformId + "] 出现异常，还原，并添加高中低");
                CloudSmithStore.setEcpm(admobHigh.getInstanceId(), 0);
                CloudSmithStore.setEcpm(admobMiddle.getInstanceId(), 0);
                CloudSmithStore.setEcpm(admobLow.getInstanceId(), 0);
                CloudSmithStore.saveLevelBean(pid, platformId, 0, null);
                CloudSmithStore.saveLevelBean(pid, platformId, 1, null);
                adjusted = true;
                // The error reporter is notified only when one is registered.
                if (ErrorReporterHolder.getInstance().getReporter() != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("errorMsg", throwable.getMessage());
                    ErrorReporterHolder.getInstance().getReporter().onError();
                }
            }
        }
        // Reached only from the short-list branch and after the catch block; every branch inside
        // the try returns directly.
        return resultList;
    }

    /**
     * 按实例 ID 查找广告及其后一个广告
     */
    public static Pair<OptAdInfoInner, OptAdInfoInner> findAdPairAround(CloudSmithBean levelBean, List<OptAdInfoInner> list) {
        // Null means either an empty list or no candidate with the slot's instance id. levelBean
        // is dereferenced once the list is non-empty.
        Pair<OptAdInfoInner, OptAdInfoInner> resultPair = null;
        if (list == null || list.isEmpty()) {
            return resultPair;
        }
        long iid = levelBean.getInstanceId();
        for (int i = 0; i < list.size(); i++) {
            OptAdInfoInner curAd = list.get(i);
            if (curAd == null) {
                continue;
            }
            // Example: with candidates A, B, C, a bean naming B gives (B, C) and a bean naming C
            // gives (C, null).
            if (iid == curAd.getInstanceId()) {
                OptAdInfoInner secondLevo = null;
                if (i + 1 < list.size()) {
                    secondLevo = list.get(i + 1);
                }
                resultPair = new Pair(curAd, secondLevo);
                break;
            }
        }
        return resultPair;
    }

    /**
     * 按实例 ID 查找广告
     */
    public static OptAdInfoInner findAdByInstance(CloudSmithBean levelBean, List<OptAdInfoInner> list) {
        // Returns the first entry with the bean's instance id. Every entry is dereferenced, so the
        // list must not hold nulls.
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            long iid = levelBean.getInstanceId();
            for (int i = 0; i < list.size(); i++) {
                if (iid == (list.get(i).getInstanceId())) {
                    return list.get(i);
                }
            }
            return null;
        }
    }


    /**
     * 价格锚定找广告：返回价格低于 floor 的第一个广告之前的那个广告
     */
    public static OptAdInfoInner findAdByFloor(double floor, List<OptAdInfoInner> list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            // The list is walked in weighted-eCPM order but compared on real eCPM. The start value
            // means that if the first ad is already below the floor, the first ad is returned.
            OptAdInfoInner optAdInfoInner = list.get(0);
            // Example with floor 2.0: real prices 5, 3, 1.5 give the ad at 3; 1 and 0.5 give the
            // ad at 1; 5 and 4 give the last ad, at 4.
            for (OptAdInfoInner adInfo : list) {
                if (adInfo.getRealEcpm() < floor) {
                    return optAdInfoInner;
                }
                optAdInfoInner = adInfo;
            }
            return optAdInfoInner;
        }
    }

    /**
     * Entry point once a load finishes. Only an instance that fills one of the two slots affects
     * them, and level 0 is checked first, so an instance in both slots is handled as level 0.
     */
    public static void onAdLoaded(Context context, OptAdInfoInner adInfo, UUID orderID, boolean isSucceeded) {
        if (null == adInfo) {
            return;
        }
        long instanceId = adInfo.getInstanceId();
        int platformId = adInfo.getPlatformId();
        String placementId = adInfo.getPlacementId();
        AdLog.d("cnotifyLoadResult instanceId : " + instanceId + " | isSucceeded : " + isSucceeded);
        CloudSmithBean bean1 = CloudSmithStore.getLevelBean(placementId, platformId, 0);
        CloudSmithBean bean2 = CloudSmithStore.getLevelBean(placementId, platformId, 1);
        if (bean1 != null && bean1.getInstanceId() == instanceId) {
            AdLog.d(ALG_TAG, "[新CS][" + placementId + "] -----------------");
            AdLogTail.log(new StringBuilder().append("[新CS][").append(placementId), "] 第一档加载结束，检查升降级情况", ALG_TAG);
            applyRequestResult(isSucceeded, orderID, adInfo, bean1, 0);
        } else if (bean2 != null && bean2.getInstanceId() == instanceId) {
            AdLog.d(ALG_TAG, "[新CS][" + placementId + "] -----------------");
            AdLogTail.log(new StringBuilder().append("[新CS][").append(placementId), "] 第二档加载结束，检查升降级情况", ALG_TAG);
            applyRequestResult(isSucceeded, orderID, adInfo, bean2, 1);
        }
    }

    /**
     * 按加权价格从高到低排序广告列表
     */
    public static List<OptAdInfoInner> sortByWeightEcpm(List<OptAdInfoInner> list) {
        if (list == null) {
            return null;
        }
        // Sorts the given list in place and returns that same list, from high to low weighted
        // eCPM. A null entry counts as weight 0, so weights 2, 5 and null give 5, 2, null.
        Collections.sort(list, new Comparator<OptAdInfoInner>() {
            @Override
            public int compare(OptAdInfoInner lhs, OptAdInfoInner rhs) {
                double sum = 0;
                // rhs minus lhs gives descending order, and the sign is mapped to -1, 0 or 1
                // instead of casting the double to int; a NaN difference compares as equal.
                sum = (rhs == null ? sum : rhs.getWeightEcpm()) - (lhs == null ? sum : lhs.getWeightEcpm());
                return (sum > 0 ? 1 : (sum < 0 ? -1 : 0));
            }
        });
        return list;
    }

    /**
     * Groups ads the same way buildAdSequence does, but only for one platform. It returns the raw,
     * unsorted list with its anchors at positions 0 to 2, or an empty list when none of the
     * platform's groups has detection enabled.
     */
    public static List<OptAdInfoInner> getPlatformAds(AdPlacementRule adRule, int platformId) {
        ArrayList<OptAdInfoInner> platformAds = new ArrayList<>();
        ArrayList<Integer> platforms = new ArrayList<>();
        // 放入待排序广告列表
        HashMap<Integer, List<OptAdInfoInner>> platformAdMap = new HashMap<>();
        if (adRule.getGroups() != null && !adRule.getGroups().isEmpty()) {
            for (GroupData groupData : adRule.getGroups()) {
                if (groupData.getAdList() != null && !groupData.getAdList().isEmpty()) {
                    int platform = ((OptAdInfoInner) groupData.getAdList().get(0)).getPlatformId();
                    // Groups of other platforms are skipped before the detection check, so only
                    // this platform's groups decide the result.
                    if (platformId != platform) {
                        continue;
                    }
                    boolean enableNewAlgorithm = isDetectionEnabled(groupData);
                    if (enableNewAlgorithm) {
                        platforms.add(platform);
                    }
                    if (platformAdMap.containsKey(platform) && platformAdMap.get(platform) != null) {
                        if (enableNewAlgorithm) {
                            platformAdMap.get(platform).addAll(0, groupData.getAdList());
                        } else {
                            platformAdMap.get(platform).addAll(groupData.getAdList());
                        }
                    } else {
                        ArrayList<OptAdInfoInner> items = new ArrayList<>(groupData.getAdList());
                        platformAdMap.put(platform, items);
                    }
                }
            }
        }
        // 遍历放入 ArrayList
        if (!platforms.isEmpty()) {
            // When platforms is non-empty the map always holds a list for this platform, since
            // every kept group was filed under this id.
            if (platformAdMap.get(platformId) != null) {
                List<OptAdInfoInner> ads = platformAdMap.get(platformId);
                platformAds.addAll(ads);
            }
        }
        return platformAds;
    }
}
