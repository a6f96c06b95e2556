/*
 * Decides whether a premium period is still running and moves premium users to the front of
 * search-map and chat lists. End times are multiplied by 1000 and compared with the current time
 * in milliseconds, so they are taken as seconds since the epoch. A null end time counts as not
 * premium.
 */
package com.tortatix.cards2.utils;

import android.util.Log;

import io.swagger.client.model.UserWithCards;
import io.swagger.client.model.UserWithLastMessage;

import java.util.Date;
import java.util.List;

public class PremiumUsersChecking {

    public static boolean checkPremiumTime(Integer premiumFinished) {
        boolean checkValue = false;
        if(premiumFinished!=null) {
            // Long arithmetic avoids int overflow: e.g. 2,000,000,000 × 1000 lies far outside the
            // int range.
            Long premiumFinishedSec = Long.valueOf(premiumFinished)*1000;
            Long sec = new Date().getTime();
            Log.d("CHECK!!!!!!   ", "PREMIUM TIME " + premiumFinishedSec);
            Log.d("CHECK!!!!!!   ", "CURRENT TIME " + sec);
            // Must be strictly later than now; an end time equal to the current millisecond counts
            // as expired.
            if(premiumFinishedSec > sec) {
                Log.d("CHECK!!!!!!   ", "TRUE___TRUE___TRUE___TRUE");
                checkValue = true;
            }
        }

        return checkValue;
    }

    /**
     * Works in place on the given list and returns that same list.
     */
    public static List<UserWithCards> getPremiumUsersToPrioritySearchMap(List<UserWithCards> mUserWithCards) {
        for(int i=0;i<mUserWithCards.size();i++) {
            Integer premiumFinished = mUserWithCards.get(i).getVipFinishTime();
            if(premiumFinished!=null) {
                Long premiumFinishedSec = Long.valueOf(premiumFinished) * 1000;
                Long sec = new Date().getTime();
                Log.d("PRIORITY   ", "PREMIUM TIME " + premiumFinishedSec);
                Log.d("PRIORITY   ", "CURRENT TIME " + sec);
                if(premiumFinishedSec > sec) {
                    Log.d("PRIORITY   ", "TRUE___TRUE___TRUE___TRUE");
                    // Inserts the premium user at the front, then removes its old copy, which the
                    // insert has shifted to i+1. E.g. [a, b, P] at i=2 becomes [P, a, b, P], then
                    // [P, a, b]. Premium users met later end up ahead of earlier ones.
                    mUserWithCards.add(0 , mUserWithCards.get(i));
                    mUserWithCards.remove(i+1);
                }
            }
        }
        return mUserWithCards;
    }

    public static List<UserWithLastMessage> getPremiumUsersToPriorityAllChats(List<UserWithLastMessage> mUserWithLastMessages) {
        for(int i=0;i<mUserWithLastMessages.size();i++) {
            Integer premiumFinished = mUserWithLastMessages.get(i).getVipFinishTime();
            if(premiumFinished!=null) {
                Long premiumFinishedSec = Long.valueOf(premiumFinished)*1000;
                Long sec = new Date().getTime();
                Log.d("PRIORITY   ", "PREMIUM TIME "+premiumFinishedSec);
                Log.d("PRIORITY   ", "CURRENT TIME "+sec);
                if(premiumFinishedSec > sec) {
                    Log.d("PRIORITY   ", "TRUE___TRUE___TRUE___TRUE");
                    // Same move-to-front step as for the search-map list.
                    mUserWithLastMessages.add(0 , mUserWithLastMessages.get(i));
                    mUserWithLastMessages.remove(i+1);
                }
            }
        }
        return mUserWithLastMessages;
    }
}
