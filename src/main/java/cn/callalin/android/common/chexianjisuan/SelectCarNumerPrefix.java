/*
 * Shows the licence-plate province prefixes read from an asset file as a grid of three-cell rows
 * with 1dp separators, and returns the tapped prefix to the caller. onCreate must call
 * loadProvinces before buildPanel, because the panel is built from the list that loading fills.
 * Tapping a cell returns RESULT_OK with the prefix under the "prefix" extra. A RESULT_OK for
 * request code 200 instead returns the car number received at start, plus the current prefix,
 * under the same extra keys the screen was started with. onCreate, onPause and onResume are each
 * forwarded to a LifecycleDelegate after the superclass call.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.callalin.android.common.chexian.R;
import cn.callalin.android.core.config.LifecycleDelegate;
import cn.callalin.android.core.config.LifecycleHost;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.common.helper.FileUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择车牌省份
 */
public class SelectCarNumerPrefix extends Activity implements View.OnClickListener, LifecycleHost {

    /**
     * Serves both as the number of cells built in every row and as the row size used when
     * splitting the list into rows.
     */
    private int itemsPerRow = 3;

    /**
     * Filled by loadProvinces. If reading fails part way, the list keeps the entries parsed before
     * the failure.
     */
    private List<CarNumberPrefixItem> prefixes;

    private String carNumber;

    private String carNumberPrefix;

    private LifecycleDelegate lifecycleHelper = new LifecycleDelegate(this, this);

    /**
     * 创建一个省份显示容器
     */
    private View createPrefixItem(int type, CarNumberPrefixItem prefixItem) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (prefixItem != null) {
            layout.setClickable(true);
            layout.setFocusable(true);
            // The tag carries the prefix that onClick reads back as the result.
            layout.setTag(prefixItem.prefix);
            layout.setOnClickListener(this);
        }
        if (prefixItem == null) {
            prefixItem = new CarNumberPrefixItem(" ", " ");
        }
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView textJc = new TextView(this);
        textJc.setText(prefixItem.prefix);
        // The size is converted from dp to pixels first, so it is applied in raw pixel units.
        textJc.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dipToPx(18));
        textJc.setTextColor(0xff485c7a);
        TextView textName = new TextView(this);
        textName.setText(prefixItem.name);
        textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dipToPx(14));
        textName.setTextColor(0xff89878b);
        LayoutParams jcParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        jcParams.leftMargin = CommonUtils.dipToPx(15);
        layout.addView(textJc, jcParams);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = CommonUtils.dipToPx(12);
        layout.addView(textName, nameParams);
        // 设置ITEM背景
        int resId = R.drawable.bg_select_province;
        if (type == 1) {
            resId = R.drawable.bg_select_province_a;
        } else if (type == 2) {
            resId = R.drawable.bg_select_province_b;
        } else if (type == 3) {
            resId = R.drawable.bg_select_province_c;
        } else if (type == 4) {
            resId = R.drawable.bg_select_province_d;
        }
        layout.setBackgroundResource(resId);
        return layout;
    }

    /**
     * 创建一个包含多个省份的行
     * 
     * @param rowType
     *            0：普通行；1：第一行行；2：最后一行
     */
    private View createRow(int rowType, List<CarNumberPrefixItem> itemList) {
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setGravity(Gravity.NO_GRAVITY);
        // Every row always gets itemsPerRow cells; positions past the end of itemList become blank
        // placeholders. With 31 prefixes, the last row holds one real cell and two blanks.
        for (int i = 0; i < itemsPerRow; i++) {
            CarNumberPrefixItem prefixItem = null;
            View item = null;
            if (i < itemList.size())
                prefixItem = itemList.get(i);
            // Only the outer cells of the first and last rows get corner backgrounds. Row type 1
            // maps to 1 on the left and 2 on the right; row type 2 maps to 3 and 4.
            if (i == 0) {
                switch (rowType) {
                    case 1: // 第一行，左上角
                        item = createPrefixItem(1, prefixItem);
                        break;
                    case 2: // 最后一行，左下角
                        item = createPrefixItem(3, prefixItem);
                        break;
                    default:
                        item = createPrefixItem(0, prefixItem);
                        break;
                }
            } else if (i == itemsPerRow - 1) {
                switch (rowType) {
                    case 1: // 第一行，右上角
                        item = createPrefixItem(2, prefixItem);
                        break;
                    case 2: // 最后一行，右下角
                        item = createPrefixItem(4, prefixItem);
                        break;
                    default:
                        item = createPrefixItem(0, prefixItem);
                        break;
                }
            } else {
                item = createPrefixItem(0, prefixItem);
            }
            // A separator goes before every cell except the first, so three cells get two
            // separators.
            if (i > 0) {
                View lineView = new View(this);
                lineView.setBackgroundColor(0xffb1c2c9);
                LayoutParams lineParams = new LayoutParams(CommonUtils.dipToPx(1), LayoutParams.MATCH_PARENT);
                layout.addView(lineView, lineParams);
            }
            // With MATCH_PARENT widths and equal weights, each cell ends up with an equal share of
            // the width left after the separators.
            LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            itemParams.weight = 3;
            layout.addView(item, itemParams);
        }
        return layout;
    }

    @Override
    public String getStatName() {
        return "选择车牌";
    }

    /**
     * 从assets中读取省份数据
     */
    private void loadProvinces() {
        Intent intent = getIntent();
        carNumber = intent.getStringExtra("__car__number__");
        carNumberPrefix = intent.getStringExtra("__car_number_prefix__");
        prefixes = new ArrayList<CarNumberPrefixItem>();
        InputStream is = null;
        try {
            is = getAssets().open("cxdr/province.txt");
            
            // Removing \r lets files with CRLF line endings parse the same as LF files.
            String text = FileUtil.readStream(is,"UTF-8").replace("\r", "");
            String[] lines = text.split("[\\n]");
            for (String line : lines) {
                // Each line must be "prefix:name". A line without a colon throws on split[1]. The
                // catch then stops loading, and the finally block still closes the stream.
                String[] split = line.split(":");
                CarNumberPrefixItem item = new CarNumberPrefixItem(split[0], split[1]);
                prefixes.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }finally{
            FileUtil.closeQuietly(is);
        }
    }

    /**
     * 成功返回选取的省份以及车牌号
     */
    private void finishWithNumber(String number) {
        Intent intent = new Intent();
        intent.putExtra("__car__number__", number);
        intent.putExtra("__car_number_prefix__", carNumberPrefix);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 200 ends this screen this way. Other results
        // leave it open.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            finishWithNumber(carNumber);
        }
    }

    /**
     * 生成中间的显示型
     */
    private void buildPanel() {
        LinearLayout centerLayout = (LinearLayout) findViewById(R.id.panel_center);
        int rows = 0;
        // Ceiling division. 30 prefixes give 10 rows, and 31 give 11.
        if (prefixes.size() % itemsPerRow == 0)
            rows = prefixes.size() / itemsPerRow;
        else
            rows = prefixes.size() / itemsPerRow + 1;
        for (int i = 0, index = 0; i < rows; i++) {
            int rowType = 0;
            List<CarNumberPrefixItem> rowList = new ArrayList<CarNumberPrefixItem>();
            // The first row is type 1, the last is type 2, and the rest are 0. A single row uses
            // 0, so it gets no corner backgrounds.
            rowType = (i == 0) ? 1 : ((i == rows - 1) ? 2 : 0);
            if (rows == 1)
                rowType = 0;
            // Takes up to three items from the running index and stops once the list is used up.
            // For the 31st item, index becomes 31, which passes size minus one, so that row holds
            // one item.
            for (int j = 0; j < itemsPerRow; j++) {
                rowList.add(prefixes.get(index++));
                if (index > prefixes.size() - 1) {
                    break;
                }
            }
            View row = createRow(rowType, rowList);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(43));
            centerLayout.addView(row, params);
            // Separators go between rows only, not after the last one.
            if (i < rows - 1) {
                View lineView = new View(this);
                lineView.setBackgroundColor(0xffb1c2c9);
                LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(1));
                centerLayout.addView(lineView, lineParams);
            }
        }
        Button backButton = (Button) findViewById(R.id.btn_top_back);
        backButton.setOnClickListener(new PrefixBackListener(this));
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        // Only clickable cells have this listener, and each of them carries its prefix as the tag.
        carNumberPrefix = String.valueOf(view.getTag());
        Intent intent = new Intent();
        intent.putExtra("prefix", carNumberPrefix);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_provice_cxjs);
        loadProvinces();
        buildPanel();

        // The delegate is started only after the content and panel are built.
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        lifecycleHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        lifecycleHelper.onResume();
    }

}
