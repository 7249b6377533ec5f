package com.ixvoro.android.chehou.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsecutiveCharUtil {


    private static final String REGEX_CONSECUTIVE = "([a-zA-Z]{6,})|([\\d]{6,})";// 6 位及以上的连续字母或数字

    /**
     * 判断字符串中是否包含按升序或降序排列的连续字母或数字，如 123456、654321
     */
    public static boolean containsSequence(String password) {
        // Each run of six or more letters, or six or more digits, is checked on its own, so a
        // mixed run such as abc123 is never tested as one. password must not be null.
        final Pattern pattern = Pattern.compile(REGEX_CONSECUTIVE);
        Matcher matcher = pattern.matcher(password);
        boolean isContained = false;
        while (matcher.find()) {
            String consecutive = matcher.group();
            // A run counts when five neighbouring pairs each step by one code in the same
            // direction. So abcdef, 654321 and xabcdefx match, but 123321 does not.
            isContained = isSequentialChars(consecutive);
            if (isContained) {
                break;
            }
        }
        return isContained;
    }

    /**
     * 判断字符串中是否有连续 5 对相邻字符保持同一升序或降序
     */
    public static boolean isSequentialChars(String consecutive) {
        boolean isContained = false;
        List<Integer> list = toCharCodes(consecutive);
        // Strings shorter than two characters never match.
        if (list.size() > 1) {
            // previous of -1 means no direction yet. A pair that is not one step apart resets
            // length to 0, and a change of direction restarts it at 1.
            int previous = -1, length = 0;
            for (int i = 0; i < list.size() - 1; i++) {
                int sequence;
                if (list.get(i) == list.get(i + 1) + 1) { // 对比第i个与i+1降序
                    sequence = 1;                         // 降序序列
                } else if (list.get(i) == list.get(i + 1) - 1) {// 对比第i个与i+1升序
                    sequence = 0;
                } else {
                    sequence = -1;
                }
                if (sequence == -1) {
                    length = 0;
                } else if (sequence != previous && previous != -1) {// 方向改变，重新计数
                    length = 1;
                } else {
                    length += 1;
                }
                // 连续 5 对相邻字符同向变化时视为顺序序列
                if (length == 5) {
                    break;
                }
                previous = sequence;
            }
            if (length >= 5) {
                isContained = true;
            }
        }
        return isContained;
    }

    /**
     * 将字符串中的字符逐个转换后存入到集合中
     *
     * @param s
     * @return
     */
    public static List<Integer> toCharCodes(String s) {
        // Each UTF-16 char gives one code, so a surrogate pair adds two entries.
        char[] chars = s.toCharArray();
        List<Integer> codes = new ArrayList<>();
        for (char aChar : chars) {
            codes.add((int) aChar);
        }
        return codes;
    }
}
