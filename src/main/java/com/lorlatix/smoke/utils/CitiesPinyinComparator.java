/*
 * Orders CityDTO items by getPinyi, always putting "@" first and "#" last, and otherwise using
 * String.compareTo.
 */
package com.lorlatix.smoke.utils;

import com.lorlatix.smoke.dto.CityDTO;

import java.util.Comparator;

public class CitiesPinyinComparator implements Comparator<CityDTO> {

    public int compare(CityDTO o1, CityDTO o2) {
        if (o1.getPinyi().equals(o2.getPinyi())) {
            return 0;
        } else if (o1.getPinyi().equals("@")
                || o2.getPinyi().equals("#")) {
            return -1;
        } else if (o1.getPinyi().equals("#")
                || o2.getPinyi().equals("@")) {
            return 1;
        } else {
            return o1.getPinyi().compareTo(o2.getPinyi());
        }
    }

}
