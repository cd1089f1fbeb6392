/*
 * Supplies preset pattern entries, each a mutable triple of icon key, color string and image type.
 * The static initData matches the category string exactly and case-sensitively against a chain of
 * branches. The matching branch builds a new ArrayList of new beans in a fixed order and gives
 * every bean the caller's image_type. "diy" and any category without a branch give null instead of
 * a list. Within a branch the icon string is the same for every entry and only the color changes
 * from one entry to the next. Getters and setters give plain field access, and toString shows the
 * icon and the color.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * equals and hashCode are not overridden, so two beans holding the same three strings are still
 * unequal. In a HashSet, as HashMap keys, or for List.indexOf and List.contains, each bean counts
 * only as itself, never by its values.
 */
public class PatternImgBean {

    /**
     * Icon key. initData sets it to the category name itself, except for "foto" and "hometime",
     * whose entries use "pattern_foto" and "pattern_hometime". Code that maps a category to an
     * icon therefore cannot assume the two strings are equal.
     */
    private String icon;
    /**
     * Every preset is "#" followed by six hex digits, but letter case depends on the category. For
     * example, foto stores "#0b78a0" while happybirthday stores "#0B78A0", so String.equals
     * between them returns false although the digits match.
     */
    private String color;
    /**
     * Holds whatever initData received as image_type, unchanged and possibly null. All beans from
     * one initData call share that value, and initData itself never reads it to choose a branch.
     */
    private String imageType;

    /**
     * Stores the three arguments as given, with no null checks, trimming or format checks. A color
     * that is not in "#RRGGBB" form is kept as is, and the caller must deal with it when the color
     * is later used.
     */
    public PatternImgBean(String icon, String color, String imageType) {
        this.icon = icon;
        this.color = color;
        this.imageType = imageType;
    }

    // Preset patterns of a category; null for "diy" and unknown categories.
    public static List<PatternImgBean> initData(String iconcategory, String image_type){

        // Because equals is called on iconcategory, a null category throws NullPointerException
        // before any branch runs. Matching is exact and case-sensitive, so "Foto" or " foto" falls
        // through to the final null. Each test compares the whole string, so branch order does not
        // matter: "halloween" never matches "halloween2" and the reverse.
        if (iconcategory.equals("diy")){
            // This returns before any list is allocated. Since an unknown category also gives
            // null, callers cannot tell "diy" from an unrecognised name by the result alone and
            // must compare the category string themselves.
            return null;
        }
        else if (iconcategory.equals("foto")){
            // Twenty entries, all with icon "pattern_foto" and all with the caller's image_type.
            // "#000000" appears at positions 9 and 14, so two beans in this list carry identical
            // values and only their index tells them apart.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#B966AE",image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#69CE72", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#E65B72", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#A86B6C", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#0b78a0", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#F77B80", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#4F8CD0", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#E46187", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#E6D7FC", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#FFF07C", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#FDA4B8", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#FB5C65", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#CBEDCB", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#D9454D", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#D56501", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#D2E4A6", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#212121", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_foto", "#FFE366", image_type));

            // Returns the new list directly. Every call builds a fresh ArrayList of fresh beans,
            // so a caller that sorts, removes from or edits the result does not change what later
            // calls return.
            return patternImgBeans;

        }
        else if (iconcategory.equals("golden")){
            // Seventeen entries with icon "golden", the only odd-sized preset list. "#000000"
            // occurs five times (positions 1, 4, 8, 10 and 16) and "#FFFFFF" four times (3, 11, 14
            // and 17), so most positions here do not have a unique color.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();
            patternImgBeans.add(new PatternImgBean("golden", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFCAC9", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFFFFF", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#ACFFF8", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFCECE", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFEDC3", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFDFF1", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFFFFF", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#390816", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFECBE", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFFFFF", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFCECE", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("golden", "#FFFFFF", image_type));

            // Like every branch, the list returned is mutable and sized by the adds above. Code
            // that indexes into it by a fixed number must not assume the length of another
            // category, since the lists here run from 17 to 40 entries.
            return patternImgBeans;

        }
        else if (iconcategory.equals("love")){
            // Thirty entries with icon "love". Three colors are repeated: "#FFC3F7" at positions 2
            // and 22, "#B0EAFF" at 3 and 25, and "#FFFFFF" at 11 and 24. A lookup by color finds
            // the first of each pair.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();
            patternImgBeans.add(new PatternImgBean("love", "#E48AD9", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFC3F7", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#B0EAFF", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#9494E2", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#E47ABB", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFA833", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#B966AE", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFA19C", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFB8CD", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#86F0AB", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFFFFF", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#DBAC82", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFBFD1", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#F79DC7", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#F37E84", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFE5F1", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#60E5FF", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#D85D83", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFDAE9", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFC9B8", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#9F68C5", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFC3F7", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFEBAF", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFFFFF", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#B0EAFF", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FFD4D7", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FAEFBA", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#CAD6FF", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#A85417", image_type));
            patternImgBeans.add(new PatternImgBean("love", "#FF99D7", image_type));

            // A caller that takes item i from this list gets a bean whose color matches the i-th
            // add above. Reordering these lines changes which color a saved index selects.
            return patternImgBeans;

        }
        else if (iconcategory.equals("happybirthday")){
            // Twenty-five entries with icon "happybirthday", all written in uppercase hex.
            // "#A86B6C" also appears in the foto list with the same case, but "#0B78A0" appears
            // there in lowercase, so only the first of these two compares equal across the lists.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();
            patternImgBeans.add(new PatternImgBean("happybirthday", "#BDF6EC", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFD1C8", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFCBDB", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#A86B6C", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#0B78A0", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#705DAF", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#C2C3FF", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFDC7A", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#F6BDC6", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#BD853E", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFCABE", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#B9FFFE", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#AF665D", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFD0E6", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#D0FFF6", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFCC85", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFBCE4", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#B8F2FF", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#8E4333", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#70CADA", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#B7659B", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFF2D8", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#CFEDFF", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#FFD8DF", image_type));
            patternImgBeans.add(new PatternImgBean("happybirthday", "#4B94C3", image_type));

            // The list ends with entry 25, "#4B94C3". A returned list is never empty: each branch
            // adds at least 17 beans before returning, so a non-null result always has a first
            // element.
            return patternImgBeans;

        }
        else if (iconcategory.equals("school")){
            // Twenty-five entries with icon "school", in uppercase hex. The first color,
            // "#FFCA02", also appears in the hometime list as "#ffca02", which is another case
            // where the same digits differ only in letter case.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();
            patternImgBeans.add(new PatternImgBean("school", "#FFCA02", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#FFDA92", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#DBF4F0", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#FFAC9F", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#EA9A76", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#0D0D0D", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#FFCBE8", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#A6CAF6", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#FFD1E8", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#BBF8FF", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#793E0E", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#F1FFD1", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#8AE77D", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#FFE3BA", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#A771D5", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#FFD3D6", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#F49BAA", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#F3D2B5", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#181818", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#F8BDB7", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#FFC5FF", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#B3F7FF", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#2B9EE6", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#D1FFEA", image_type));
            patternImgBeans.add(new PatternImgBean("school", "#FFFF71", image_type));

            // The list is returned as built, with no copy or wrapper. A caller that keeps it and
            // later changes a bean through setColor changes that same object, not a shared preset.
            return patternImgBeans;

        }
        else if (iconcategory.equals("halloween")){
            // Thirty entries with icon "halloween", built from many repeated colors. "#BDA9F4",
            // "#FA5923", "#231F20" and "#5C3E70" each occur four times, and "#D4FFDD" and
            // "#EDB637" three times each. "#BDA9F4" sits at positions 15 and 16, so two
            // neighbouring entries hold identical values.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();
            patternImgBeans.add(new PatternImgBean("halloween", "#5C3E70", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#FA5923", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#BDA9F4", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#D4FFDD", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#84B647", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#FA5923", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#BDA9F4", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#8DC641", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#231F20", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#EDB637", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#5C3E70", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#EDB637", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#BEE5D2", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#371D49", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#BDA9F4", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#BDA9F4", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#FA5923", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#D4FFDD", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#EDB637", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#5C3E70", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#CDF9E4", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#513563", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#231F20", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#8E47B6", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#231F20", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#FA5923", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#231F20", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#5C3E70", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#D32E2E", image_type));
            patternImgBeans.add(new PatternImgBean("halloween", "#D4FFDD", image_type));

            // Returns the halloween list. The separate "halloween2" category below has its own
            // icon string and palette and never reaches this branch.
            return patternImgBeans;

        }else if (iconcategory.equals("thanksgiving")){
            // Forty entries with icon "thanksgiving", the longest preset list. "#500A2C" appears
            // four times, "#FF7D02" twice in a row at positions 26 and 27, and "#A59F53" twice.
            // "#A69F51" at position 23 is a different string, so it does not compare equal to
            // "#A59F53".
            List<PatternImgBean> patternImgBeans = new ArrayList<>();
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#DE6025", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#4F2B2C", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#A59F53", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#4A2D1F", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#FFF1D1", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#3A2516", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#8D4827", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#FFDA9F", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#500A2C", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#A59F53", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#8E5602", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#22593F", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#F2A400", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#EADEB8", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#798030", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#500A2C", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#F6D588", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#F04F19", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#500A2C", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#AD3729", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#DD5D22", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#BA3B2B", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#A69F51", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#E9D831", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#BEC140", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#FF7D02", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#FF7D02", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#8D3100", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#8E5602", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#FFFDF1", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#CCC364", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#6D133E", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#DF6127", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#BC3D2C", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#F2A400", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#BA3B28", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#E16329", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#500A2C", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#E58425", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving", "#BD3829", image_type));
            // With 40 entries this is the largest result initData can return. Any fixed-size
            // buffer or grid a caller fills from these lists must hold at least that many items.
            return patternImgBeans;


        }else if (iconcategory.equals("xmas")){
            // Thirty-five entries with icon "xmas". "#000000" occurs at positions 15 and 31, and
            // "#2B3A41" at 16 and 22. All other colors in this branch are distinct strings.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();

            patternImgBeans.add(new PatternImgBean("xmas", "#EE4F50", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#218E5F", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#B0F0E2", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#7D1527", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#22517D", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#B1F7FF", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#E8526C", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#7FD0C4", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#E7ADF5", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#851716", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#3E9DC9", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#A6CDCB", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#D5B65B", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#6B93C8", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#2B3A41", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#209454", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#001D57", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#DCEDFF", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#FF6867", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#456194", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#2B3A41", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#763813", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#223842", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#014957", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#FF7D7C", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#542065", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#FFF6DC", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#020521", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#A6FEFF", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#DF5151", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#274873", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#57172E", image_type));
            patternImgBeans.add(new PatternImgBean("xmas", "#279266", image_type));


            // Returns the xmas list after its 35 adds. The same mutability and fresh-instance
            // rules as the other branches apply.
            return patternImgBeans;

        }else if (iconcategory.equals("hometime")){
            // Twenty entries whose icon is "pattern_hometime" rather than the bare category name,
            // the only branch besides "foto" to do this. All colors here are written in lowercase
            // hex.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();

            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#ffebb0", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#b8e57e", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#d46262", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#bd7fa4", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#b6747e", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#fcb7ca", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#ffca02", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#db787b", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#ae5da0", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#b0eafe", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#ffffff", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#fff45c", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#ffaba1", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#ffcfcf", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#252525", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#f2ffd1", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#a5caf6", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#ffdd89", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#ebb5b5", image_type));
            patternImgBeans.add(new PatternImgBean("pattern_hometime", "#e4a325", image_type));

            // Returns 20 beans. The lowercase color strings in this list keep their case; nothing
            // in this class normalises them.
            return patternImgBeans;

        }else if (iconcategory.equals("vaporwave")){
            // Twenty entries with icon "vaporwave", all in lowercase hex. "#000000" appears at
            // positions 8 and 10, and every other color is distinct.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();

            patternImgBeans.add(new PatternImgBean("vaporwave", "#f02b8a", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#ff9000", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#9850f8", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#00ffca", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#00ffe4", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#ff00eb", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#00c0ff", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#b1ff55", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#005aff", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#ff0084", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#20d7d5", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#ffbc3a", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#00ff9c", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#ffda00", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#6e00ff", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#ff6000", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#90ff00", image_type));
            patternImgBeans.add(new PatternImgBean("vaporwave", "#ffd200", image_type));

            // Returns the vaporwave list unchanged.
            return patternImgBeans;

        }else if (iconcategory.equals("halloween2")){
            // Twenty entries with icon "halloween2", in lowercase hex. "#000000" appears three
            // times (positions 3, 9 and 13). Its icon string differs from the "halloween"
            // branch's, so beans from the two lists are told apart by getIcon.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();

            patternImgBeans.add(new PatternImgBean("halloween2", "#ff9600", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#8e3ee1", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#da4c00", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#7d59f2", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#ffae00", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#342c96", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#a77cd8", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#e38702", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#ac0000", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#d813d6", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#000000", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#00e6a2", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#ff7c12", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#8112de", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#969494", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#0a987f", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#862dff", image_type));
            patternImgBeans.add(new PatternImgBean("halloween2", "#ffffff", image_type));

            // Returns the halloween2 list of 20 beans.
            return patternImgBeans;

        }else if (iconcategory.equals("thanksgiving2")){
            // Twenty entries with icon "thanksgiving2", in lowercase hex. "#ffffff" occurs at
            // positions 4 and 12. These are new bean objects, separate from the "thanksgiving"
            // branch's and with a different icon string.
            List<PatternImgBean> patternImgBeans = new ArrayList<>();

            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ffeedd", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#964300", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#f0c8a5", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ffffff", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#d0c759", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ff9523", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ee5a00", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#2db6b5", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ffead5", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#febaa3", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#f1aa00", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ffffff", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#cc9a7c", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#c0a7ff", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ffdfad", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ffe8c6", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#e7e7e7", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ffd9b4", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#ee7600", image_type));
            patternImgBeans.add(new PatternImgBean("thanksgiving2", "#f5ebe2", image_type));

            // Returns the thanksgiving2 list, the last category with a branch.
            return patternImgBeans;

        }
        else {
            // Any string not matched above, including the empty string, ends here, so callers must
            // null-check the result before iterating or calling size.
            return null;
        }
    }

    /**
     * Returns the stored string as is. It can be null if the constructor or setColor received
     * null, and its letter case follows the preset that created it.
     */
    public String getColor() {
        return color;
    }

    /**
     * Returns the icon key as stored, for example "pattern_foto" for foto entries but "golden" for
     * golden ones.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Returns the value passed as image_type to initData or to setImageType, with no default
     * applied when it is null.
     */
    public String getImageType() {
        return imageType;
    }

    /**
     * Overwrites the color with no format check. Because initData returns new beans on every call,
     * this changes only this instance and not the presets later calls produce.
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Replaces the icon key with no validation. Afterwards the bean no longer needs to match the
     * icon its category branch assigned.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Replaces the image type of this bean only. Other beans from the same initData call keep the
     * value they were built with.
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * Builds a debug string from the fields, for example PatternImgBean{icon='golden',
     * color='#000000'}.
     */
    @Override
    public String toString() {
        // imageType is not part of the text, so two beans that differ only in image type print
        // identically. A null field prints as the word null inside the quotes.
        return "PatternImgBean{" +
                "icon='" + icon + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
