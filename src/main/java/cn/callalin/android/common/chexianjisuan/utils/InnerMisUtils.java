/*
 * Static regex checks for form input; each check returns false for null and requires the whole
 * string to match.
 */
package cn.callalin.android.common.chexianjisuan.utils;

/**
 * 表单输入检查
 */
public final class InnerMisUtils {

    /** 非负的整数或小数，如 "12"、"12.5" */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+(\\.\\d*)?");
    }

    /** 只含汉字、字母和间隔号 */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5a-zA-Z·]+");
    }
}
