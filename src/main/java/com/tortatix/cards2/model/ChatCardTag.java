/*
 * A plain holder of per-user chat card state: a user id, a favourites id and two flags, with
 * matching getters and setters and no logic. Until they are set, the Integer ids are null and the
 * boolean flags are false.
 */
package com.tortatix.cards2.model;

public class ChatCardTag {
    private Integer idUser;
    private boolean StateDrawbleCheck;
    private Integer idFavourites;
    private boolean StatePremiumUser;

    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public Integer getIdUser() {
        return idUser;
    }

    public void setStateDrawbleCheck(boolean stateDrawbleCheck) {
        StateDrawbleCheck = stateDrawbleCheck;
    }

    public boolean getStateDrawbleCheck() {
        return StateDrawbleCheck;
    }

    public void setIdFavourites(Integer idFavourites) {
        this.idFavourites = idFavourites;
    }

    public Integer getIdFavourites() {
        return idFavourites;
    }

    public void setStatePremiumUser(boolean state) {
        this.StatePremiumUser = state;
    }

    public boolean getStatePremiumUser() {
        return StatePremiumUser;
    }
}
