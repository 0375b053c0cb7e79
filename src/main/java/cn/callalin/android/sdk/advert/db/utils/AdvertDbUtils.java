/*
 * Static helpers that read and write the advert tables through the AdvertDB singleton's Db. Advert
 * rows are keyed by space id plus a default-ad flag stored as "1" or "0". The insert-or-update
 * looks up that pair first, so the same space and flag reuse the stored row id. Offline statistics
 * and outside track urls are added one row at a time, then read back in full and deleted by id
 * list or all at once.
 */
package cn.callalin.android.sdk.advert.db.utils;

import cn.callalin.android.core.db.DbQuery;
import cn.callalin.android.core.utils.CommonUtils;
import cn.callalin.android.sdk.advert.db.AdvertDB;
import cn.callalin.android.sdk.advert.db.entity.AdvertEntity;
import cn.callalin.android.sdk.advert.db.entity.OfflineStatisticsEntity;
import cn.callalin.android.sdk.advert.db.entity.OutSideOfflineStatistics;

import java.util.List;

public class AdvertDbUtils {

    /**
     * 插入或者更新一条数据
     */
    public static void insertOrUpdateAdvertEntity(AdvertEntity entity) {
        // The caller's entity is changed here: when a row with the same space id and flag exists,
        // its id is written into entity so that update targets that row. Otherwise a new row is
        // inserted.
        AdvertEntity dbEntity = getAdvertEntity(entity.getSpaceId(), entity.isDefaultAd());
        if (dbEntity != null) {
            entity.setId(dbEntity.getId());
            AdvertDB.getInstance().getDB().update(entity);
        } else {
            AdvertDB.getInstance().getDB().insert(entity);
        }
    }

    /**
     * 查询广告位的广告
     */
    public static AdvertEntity getAdvertEntity(int spaceId, boolean isDefault) {
        return AdvertDB.getInstance().getDB().queryOne(AdvertEntity.class, getSelectSql(spaceId, isDefault));
    }

    /**
     * 查询语句
     *
     * @param spaceId spaceId
     * @return query sql
     */
    private static DbQuery getSelectSql(int spaceId, boolean isDefault) {
        // Both values are bound as strings: spaceId 12 with isDefault true binds "12" and "1".
        DbQuery sql = DbQuery.create(
                "SELECT * FROM t_advert WHERE space_id=? AND default_ad = ? ",
                String.valueOf(spaceId),
                getBoolean(isDefault)
        );
        return sql;
    }

    /**
     * 删除广告位的广告
     *
     * @param spaceId spaceId
     * @return 删除了多少条数据
     */
    public static int deleteAdvertEntity(int spaceId, boolean isDefault) {
        return AdvertDB.getInstance().getDB().delete(
                AdvertEntity.class, "space_id=? AND default_ad = ?", new String[]{spaceId + "", getBoolean(isDefault)});
    }

    /**
     * 返回数据库值
     */
    private static String getBoolean(boolean b) {
        // Matches how default_ad is compared in the queries and deletes in this class: true as
        // "1", false as "0".
        return b ? "1" : "0";
    }

    /**
     * 插入离线统计
     */
    public static void insertOfflineEntity(OfflineStatisticsEntity offlineStatisticsEntity) {
        AdvertDB.getInstance().getDB().insert(offlineStatisticsEntity);
    }

    /**
     * 获取离线统计数据
     */
    public static List<OfflineStatisticsEntity> getOfflineEntityList() {
        // Reads every row with no order or limit, so the result grows with the table until
        // clearOfflineEntityDatas runs.
        return AdvertDB.getInstance().getDB().queryList(OfflineStatisticsEntity.class, DbQuery.create("SELECT * FROM t_offline_statistics"));
    }

    /**
     * 清空 统计数据
     *
     */
    public static void clearOfflineEntityDatas() {
        AdvertDB.getInstance().getDB().delete(OfflineStatisticsEntity.class, null, null);
    }


    /**
     * 统一删除过期数据
     */
    public static int deleteExpiredData() {
        // Rows with expired_time of 0 or below never match, so they are kept. Other rows match
        // once their time is earlier than the current epoch milliseconds: a time of 1000 is
        // deleted, while a time an hour ahead is kept.
        return AdvertDB.getInstance().getDB().deleteFromTable("t_advert", "expired_time>0 AND expired_time<?", new String[]{System.currentTimeMillis() + ""});
    }

    /**
     * 删除非法数据
     */
    public static void deleteIllegalTrackDatas() {
        // Removes every track row whose url begins with neither "http:" nor "https:". SQLite LIKE
        // ignores ASCII case, so "HTTP:" rows stay.
        AdvertDB.getInstance().getDB().deleteFromTable("t_out_side_offline_statistics", "track_url NOT LIKE 'http:%' AND track_url NOT LIKE 'https:%'", null);
    }

    /**
     * 插入外部离线统计
     */
    public static void insertOutsideOfflineTrackData(String url) {
        OutSideOfflineStatistics statistics = new OutSideOfflineStatistics();
        statistics.setTrackUrl(url);
        AdvertDB.getInstance().getDB().insert(statistics);
    }

    /**
     * 删除外部离线统计数据
     */
    public static void deleteOutsideOfflineTrackDatas(List<Long> ids) {
        // A null or empty list returns without deleting, rather than building "_id IN ()".
        if (CommonUtils.hasItems(ids)) {
            StringBuilder builder = new StringBuilder("_id IN (");
            for (Long id : ids) {
                builder.append(id.longValue()).append(",");
            }
            // Drops the trailing comma, so ids 3 and 7 give "_id IN (3,7)".
            builder.deleteCharAt(builder.length() - 1).append(")");
            AdvertDB.getInstance().getDB().deleteFromTable("t_out_side_offline_statistics", builder.toString(), null);
        }
    }

    /**
     * 查询外部离线统计数据
     */
    public static List<OutSideOfflineStatistics> getOutsideOfflineTrackDatas() {
        return AdvertDB.getInstance().getDB().queryList(OutSideOfflineStatistics.class, DbQuery.create("SELECT * FROM t_out_side_offline_statistics"));
    }
}
