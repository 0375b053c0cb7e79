/*
 * Holds the SDK's single advert database and upgrades its schema from SQL scripts shipped in the
 * app assets. The one instance builds a Db from the bundled asset database at version 2 and
 * registers itself as the upgrade callback. On upgrade, each version step reads one asset script,
 * keeps its non-comment lines, and runs them in one transaction. Any failure is logged and
 * rethrown as a RuntimeException.
 */
package cn.callalin.android.sdk.advert.db;

import android.database.sqlite.SQLiteDatabase;

import cn.callalin.android.core.config.ConfigInitializer;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.DbBuilder;
import cn.callalin.android.core.db.DbUpgradeCallback;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AdvertDB implements DbUpgradeCallback {
    private static final String DB_ASSET_NAME = "db/advert_db.db";
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "callalin_advert.db";
    private static AdvertDB INSTANCE;

    /**
     * Synchronized so that concurrent first calls still build only one Db.
     */
    public static synchronized AdvertDB getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdvertDB();
        }
        return INSTANCE;
    }

    /**
     * 存储的对象
     */
    private Db db;

    private AdvertDB() {
        // Raising DB_VERSION needs a matching adver_v<N>.sql asset for each new version, because
        // doUpgrade loads one script per step.
        db = new DbBuilder()
                .assetPath(DB_ASSET_NAME)
                .dbName(DB_NAME)
                .version(DB_VERSION)
                .upgradeCallback(this)
                .build();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrade errors are printed and passed on, so a failed upgrade is not marked done.
        try {
            doUpgrade(database, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 执行升级
     *
     * @param database database
     * @param oldVer   oldVer
     * @param newVer   newVer
     * @throws IOException
     */
    private void doUpgrade(SQLiteDatabase database, int oldVer, int newVer) throws IOException {
        if (database == null) return;
        // Steps run in ascending order, one script per version: going from 1 to 3 runs
        // adver_v2.sql and then adver_v3.sql, and equal versions run nothing. A failing step
        // throws before any later step runs.
        for (int i = oldVer + 1; i <= newVer; i++) {
            // 读取文件
            String fileName = "adver_v" + i + ".sql";
            List<String> sqls = readSqls(fileName);
            execute(database, sqls);
            LogUtils.info("adsdk", "adverDb:doUpgrade version " + i + ", with:" + fileName + " success.");
        }
    }

    private List<String> readSqls(String fileName) throws IOException {
        BufferedReader reader = null;
        List<String> result = new ArrayList<String>();
        try {
            // ConfigInitializer must already hold a context before any upgrade. A missing asset
            // makes open throw an IOException, which is passed on to the caller.
            reader = new BufferedReader(new InputStreamReader(ConfigInitializer.getContext().getAssets().open(fileName)));
            String line = null;
            // 读到空行或文件末尾为止，跳过以 # 开头的注释行
            while (CommonUtils.isNotEmpty((line = reader.readLine()))) {
                if (!line.startsWith("#")) {
                    // Each kept line is later run as one whole statement, so a statement cannot be
                    // split across lines.
                    result.add(line);
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 执行
     *
     * @param sqls sqls
     */
    private void execute(SQLiteDatabase sqLiteDatabase, List<String> sqls) {
        // All statements of one script share a transaction. If any of them fails,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole script back.
        sqLiteDatabase.beginTransaction();
        try {
            for (String sql : sqls) {
                if (CommonUtils.isNotEmpty(sql)) {
                    sqLiteDatabase.execSQL(sql);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.info("adsdk", "adverDb:doUpgrade execute " + sqls.toString() + " fail.");
            throw e;
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    public final Db getDB() {
        return db;
    }

}
