/*
 * Turns a report title into an identifier for use as a quoted SQL alias. The characters %, ( and )
 * become marker text, any other non-word character becomes an underscore, and titles matching
 * listed keywords get a trailing underscore. For example, "Margin (%)" becomes "Margin__O__P__C_".
 */
package com.rennero.core.reportdata.querybuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomizedTitleName {

    public static String getCustomizedTitleName(String srTitle) {
        String srTitleClone = srTitle;
        // Markers apply only when the character first appears after index 0; at index 0 the regex
        // below turns it into a plain underscore.
        if (srTitleClone.indexOf('%') > 0) {
            srTitleClone = srTitleClone.trim().replaceAll("%", "_P_");
        }
        if (srTitleClone.indexOf('(') > 0) {
            srTitleClone = srTitleClone.trim().replace("(", "_O_");
        }
        if (srTitleClone.indexOf(')') > 0) {
            srTitleClone = srTitleClone.trim().replace(")", "_C_");
        }
        srTitleClone = srTitleClone.trim().replaceAll("[^\\w]", "_");
        Pattern digitPattern = Pattern.compile("^\\d.");
        Matcher digitMatcher = digitPattern.matcher(srTitleClone.trim());

        if (digitMatcher.find()) {

        }
        srTitleClone = keyWordCheck(srTitleClone);

        return srTitleClone;
    }

    /**
     * The match is case-insensitive and exact, so "order" becomes "order_" while "orders" is
     * unchanged.
     */
    private static String keyWordCheck(String title) {
        String orgTitle = title;
        String[] keywords = { "GROUP", "ORDER", "SIZE", "USER", "ADD", "FROM", "CHECK", "AUTHORIZATION", "TABLE",
                "TRANSACTION" };
        for (String tempTitle : keywords) {
            if (tempTitle.equalsIgnoreCase(title)) {
                orgTitle = title + "_";
            }
        }
        return orgTitle;
    }

}
