/*
 * Background thread that derives a checksum from UpdateManager.getChecksumSource. It XORs the
 * source's UTF-8 bytes with a repeating key, writes the result as uppercase hex into the updater's
 * config, saves the config and then notifies the updater. A blank source does nothing.
 */
package cn.callalin.android.common.update;

import cn.callalin.android.common.helper.HelperUtils;

final class HashUpdateThread extends Thread {
    // thread执行过程中会用到的UpdateManager
    private UpdateManager updater;

    // 建构方法
    HashUpdateThread(final UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        final String source = UpdateManager.getChecksumSource();
        final boolean isBlankSource = HelperUtils.isBlank(source);
        try {
            if (!isBlankSource) {
                // 将源字符串与密钥逐字节异或
                final byte[] key = source.getBytes("UTF-8");
                final byte[] pn = "REPLACE_WITH_KEY".getBytes("UTF-8");
                byte[] pre_checksum = new byte[key.length];
                for (int i = 0; i < key.length; i++) {
                    // i % pn.length cycles the key, so a source longer than the key starts again
                    // from its first byte.
                    pre_checksum[i] = (byte) (key[i] ^ pn[i % pn.length]);
                }
                // 异或结果转为大写十六进制字符串
                StringBuilder newVersionCode = new StringBuilder();
                for (byte b : pre_checksum) {
                    // %02X writes two uppercase digits per byte, e.g. 0x0A becomes "0A", so the
                    // string is twice the byte length.
                    newVersionCode.append(String.format("%02X", b));
                }
                // 把结果保存到配置中
                this.updater.config.checksum = newVersionCode.toString();
                // 保存配置
                this.updater.config.save();
                this.updater.onChecksumSaved();
            }
        } catch (Exception ex) {
            // Any exception skips the remaining steps, including onChecksumSaved.
            ex.printStackTrace();
        }
    }
}
