/*
 * Holds two process-wide User objects, the actual user and a corrective one, which screens share
 * through static getters.
 */
package com.tortatix.cards2.utils;

import io.swagger.client.model.User;

public class UserDataProvider {
    /**
     * Created once and never replaced; the setters copy fields into it, so references from
     * getActualUser see later changes.
     */
    private static User ActualUser = new User();
    private static User CorrectiveUser= new User();
    /**
     * Copies only the eight listed fields; any other field of the argument is not taken over and
     * keeps its earlier value.
     */
    public static void setActualUser(User actualUser) {
        ActualUser.setIdUser(actualUser.getIdUser());
        ActualUser.setName(actualUser.getName());
        ActualUser.setPlaceName(actualUser.getPlaceName());
        ActualUser.setLat(actualUser.getLat());
        ActualUser.setLon(actualUser.getLon());
        ActualUser.setTokenAndroid(actualUser.getTokenAndroid());
        ActualUser.setInvitePromoCode(actualUser.getInvitePromoCode());
        ActualUser.setUserIdUserImage(actualUser.getUserIdUserImage());
    }
    /**
     * Same field-by-field copy, into the second shared object, independent of ActualUser.
     */
    public static void setCorrectiveUser(User correctiveUser) {
        CorrectiveUser.setIdUser(correctiveUser.getIdUser());
        CorrectiveUser.setName(correctiveUser.getName());
        CorrectiveUser.setPlaceName(correctiveUser.getPlaceName());
        CorrectiveUser.setLat(correctiveUser.getLat());
        CorrectiveUser.setLon(correctiveUser.getLon());
        CorrectiveUser.setTokenAndroid(correctiveUser.getTokenAndroid());
        CorrectiveUser.setInvitePromoCode(correctiveUser.getInvitePromoCode());
        CorrectiveUser.setUserIdUserImage(correctiveUser.getUserIdUserImage());
    }

    public static User getActualUser(){
        return ActualUser;
    }
    public static User getCorrectiveUser(){
        return CorrectiveUser;
    }

    /**
     * Changes only the avatar image id of the actual user and leaves its other fields as they are.
     */
    public static void setAvatarId(Integer ImageId){
        ActualUser.setUserIdUserImage(ImageId);
    }
}
