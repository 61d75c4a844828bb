/*
 * Enumerates the database tables, each with a numeric URI code, a base path naming the table, and
 * a MIME content type derived from that path.
 */
package unnamed;

/**
 * Represents list of Database Tables
 */
public enum DbTable {
    USER(1, "user_master", Boolean.FALSE),
    PURCHASE_ITEM(2, "tbl_purchase_items", Boolean.FALSE),
    PURCHASE_QUEUE(3, "tbl_purchase_queue", Boolean.FALSE),
    SAMPLE(4, "Tbl_sample_master", Boolean.FALSE),
    SYNC(5, "sync_history", Boolean.FALSE),
    RE_EDIT(6, "tbl_re_edit", Boolean.FALSE),
    ADVERTISE(7, "tbl_advertise_master", Boolean.FALSE);

    public int uriCode;
    public String uriBasePath;
    public String contentType;

    DbTable(int uriCode, String uriBasePath, Boolean isItem) {
        this.uriCode = uriCode;
        this.uriBasePath = uriBasePath;
        // Every entry passes FALSE, so every contentType is built by StringUtils.concat from the
        // vnd.android.cursor.dir/ prefix and the table's path. The item prefix is never chosen.
        contentType = isItem
                ? StringUtils.concat("vnd.android.cursor.item/", uriBasePath)
                : StringUtils.concat("vnd.android.cursor.dir/", uriBasePath);
    }
}
