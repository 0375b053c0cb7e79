package cn.callalin.android.common.chexian;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 车险报价。规则（金额为元，四舍五入）：
 * <ul>
 * <li>车龄 = 今年 - 购车年份，新车或未来年份记 0；车辆现值 = 购车价(万元) x 10000 x max(1 - 0.1 x 车龄, 0.2)。</li>
 * <li>交强险 950；车辆损失险 500 + 现值的 1.2%；第三者责任险 20万 1100、50万 1500、100万 2000；
 * 全车盗抢险 120 + 现值的 0.5%；玻璃单独破碎险 新车价的 0.2%；不计免赔险 = (车损 + 三者) x 20%。</li>
 * <li>方案（顺序即第四步读取的顺序）：热销 = 交强 + 车损 + 三者50万 + 不计免赔；
 * 全面 = 交强 + 车损 + 三者100万 + 盗抢 + 玻璃 + 不计免赔；基本 = 交强 + 三者20万。</li>
 * <li>市场价 = 各险种之和；实际价 = 交强险 + 商业险之和 x 公司折扣 x 续保系数。
 * 公司折扣：平安 0.85，阳光 0.80，大地 0.82，太平 0.83，其他公司不报价；续保系数：新车 1，非新车 0.9。</li>
 * </ul>
 */
public final class CheXianMisUtils {

    private static final int COMPULSORY = 950;

    private static final Map<String, Float> DISCOUNTS = new HashMap<String, Float>();

    static {
        DISCOUNTS.put("平安", 0.85f);
        DISCOUNTS.put("阳光", 0.80f);
        DISCOUNTS.put("大地", 0.82f);
        DISCOUNTS.put("太平", 0.83f);
    }

    public static ArrayList<CheXianDataItem> buildDataItems(CheXianItem item) {
        Float discount = DISCOUNTS.get(item.getCompanyName());
        if (discount == null) {
            throw new IllegalArgumentException("暂不支持该保险公司：" + item.getCompanyName());
        }
        float rate = discount * (item.isNewCar() ? 1f : 0.9f);
        int age = item.isNewCar() ? 0 : Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - item.getYear());
        float newPrice = item.getPrice() * 10000;
        float value = newPrice * Math.max(1 - 0.1f * age, 0.2f);
        int damage = Math.round(500 + 0.012f * value);

        ArrayList<CheXianDataItem> items = new ArrayList<CheXianDataItem>();
        items.add(plan("热销方案", rate, "车辆损失险", damage, "第三者责任险（50万）", 1500,
                "不计免赔险", Math.round(0.2f * (damage + 1500))));
        items.add(plan("全面方案", rate, "车辆损失险", damage, "第三者责任险（100万）", 2000,
                "全车盗抢险", Math.round(120 + 0.005f * value), "玻璃单独破碎险", Math.round(0.002f * newPrice),
                "不计免赔险", Math.round(0.2f * (damage + 2000))));
        items.add(plan("基本方案", rate, "第三者责任险（20万）", 1100));
        return items;
    }

    /** coverages 依次为商业险的名称和保费；交强险不打折。 */
    private static CheXianDataItem plan(String title, float rate, Object... coverages) {
        StringBuilder detail = new StringBuilder("交强险：" + COMPULSORY + "元");
        int commercial = 0;
        for (int i = 0; i < coverages.length; i += 2) {
            int fee = (Integer) coverages[i + 1];
            detail.append('\n').append(coverages[i]).append('：').append(fee).append('元');
            commercial += fee;
        }
        return new CheXianDataItem(title, detail.toString(), COMPULSORY + commercial,
                COMPULSORY + Math.round(commercial * rate));
    }
}
