/*
 * Checks the plan prices that CheXianMisUtils.buildDataItems works out for one car. The quote
 * helper fills a CheXianItem with insurer, price, age and new-car flag and returns the three
 * plans. The expected numbers are traced in the comments beside each assertion. Each plan's market
 * price includes a fixed 950, and each actual price is that same 950 plus the discounted
 * commercial part, so the discount never touches it.
 */
package cn.callalin.android.common.chexian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheXianMisUtilsTest {

    private static List<CheXianDataItem> quote(String company, float price, int age, boolean newCar) {
        CheXianItem item = new CheXianItem();
        item.setCompanyName(company);
        item.setPrice(price);
        // Age is turned into a purchase year counted back from the current year, so the expected
        // prices hold whatever year the test runs.
        item.setYear(Calendar.getInstance().get(Calendar.YEAR) - age);
        item.setNewCar(newCar);
        return CheXianMisUtils.buildDataItems(item);
    }

    @Test
    public void newCarPlansInStep4Order() {
        // 20万 new car: value 200000, 车损 500 + 2400 = 2900
        List<CheXianDataItem> items = quote("平安", 20, 3, true);
        assertEquals("热销方案", items.get(0).getTitle());
        assertEquals("全面方案", items.get(1).getTitle());
        assertEquals("基本方案", items.get(2).getTitle());
        // 热销: 950 + 2900 + 1500 + 880 (不计免赔) = 6230; commercial 5280 x 0.85 = 4488
        assertEquals(6230, items.get(0).getMarketPrice());
        // Only the commercial part is discounted, and the undiscounted 950 is added afterwards.
        assertEquals(950 + 4488, items.get(0).getActualPrice());
        assertTrue(items.get(0).getDetail().contains("车辆损失险：2900元"));
        // 全面: 2900 + 2000 + 盗抢 1120 + 玻璃 400 + 不计免赔 980 = 7400
        assertEquals(950 + 7400, items.get(1).getMarketPrice());
        // 基本: 950 + 1100, 1100 x 0.85 = 935
        assertEquals(2050, items.get(2).getMarketPrice());
        assertEquals(950 + 935, items.get(2).getActualPrice());
    }

    @Test
    public void ageCompanyAndRenewalChangeThePrice() {
        // 3 years old, renewal: value 140000, 车损 2180; 不计免赔 736; commercial 4416 x 0.80 x 0.9 = 3180
        CheXianDataItem hot = quote("阳光", 20, 3, false).get(0);
        assertEquals(950 + 4416, hot.getMarketPrice());
        // 3179.52 is expected as 3180, so the actual price is rounded to the nearest whole yuan,
        // not cut down.
        assertEquals(950 + 3180, hot.getActualPrice());
        // depreciation stops at 20%: 15 and 30 years old cost the same
        assertEquals(quote("大地", 20, 15, false).get(1).getActualPrice(), quote("大地", 20, 30, false).get(1).getActualPrice());
        // 太平 0.83 is dearer than 大地 0.82
        assertTrue(quote("太平", 20, 0, true).get(0).getActualPrice() > quote("大地", 20, 0, true).get(0).getActualPrice());
        // An insurer outside the supported set makes buildDataItems throw an
        // IllegalArgumentException naming the insurer. Reaching fail() would mean nothing was
        // thrown.
        try {
            quote("人保", 20, 0, true);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("暂不支持该保险公司：人保", e.getMessage());
        }
    }
}
