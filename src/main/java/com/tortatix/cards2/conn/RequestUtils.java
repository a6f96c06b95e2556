/*
 * Wraps REST calls from a generated Swagger client so each one can be started with a single static
 * call. Every method except the empty testRequest builds a fresh API object for its resource,
 * creates one Volley success listener and one error listener, and hands both, with its own
 * arguments, to the matching client method. Neither listener passes data back to the caller. The
 * success side writes the response to the debug log under the tag LOG_D, and the error side logs a
 * fixed line naming the method. No state is kept between calls, so the methods need no call order
 * and can be used independently.
 */
package com.tortatix.cards2.conn;

import android.util.Base64;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.AllusersApi;
import io.swagger.client.api.BrandimageApi;
import io.swagger.client.api.BrandsApi;
import io.swagger.client.api.CardApi;
import io.swagger.client.api.ChatsApi;
import io.swagger.client.api.FavouritesApi;
import io.swagger.client.api.MessageApi;
import io.swagger.client.api.PromoApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.api.UsercardsApi;
import io.swagger.client.api.UserimageApi;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Brand;
import io.swagger.client.model.BrandImage;
import io.swagger.client.model.Card;
import io.swagger.client.model.Favourites;
import io.swagger.client.model.Message;
import io.swagger.client.model.User;
import io.swagger.client.model.UserImage;
import io.swagger.client.model.UserWithCards;
import io.swagger.client.model.UserWithLastMessage;

import java.util.List;

/**
 * Holds only static methods and no fields, so no instance is needed and nothing set up by one
 * request can affect another.
 */
public class RequestUtils {

    /**
     * Requests the full brand inventory with no arguments; the returned list is visible only in
     * the log line of the success listener.
     */
    public static void getBrands() {

        // A new client object is built on every call rather than shared, so any settings on it
        // last only for this request.
        BrandsApi apiInstance = new BrandsApi();

        Response.Listener<List<Brand>> listenerGetBrands =
                new Response.Listener<List<Brand>>() {
                    @Override
                    public void onResponse(List<Brand> response) {

                        // The list is concatenated through its toString, so the log shows whatever
                        // string form the Brand model gives each element.
                        Log.d("LOG_D", "getBrands " + response);
                    }
                };

        Response.ErrorListener errorListenerGetBrands = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the method name is written out; the VolleyError's status code and cause are
                // not logged, so the log tells which call failed but not why.
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getBrands()");
            }
        };
        // The method returns void right after handing over both listeners. A caller gets no value
        // back and learns the outcome only through what the listeners do.
        apiInstance.getBrandsInventory(listenerGetBrands, errorListenerGetBrands);
    }

    /**
     * Fetches one brand image by id. The id is forwarded with no range check here, so zero or
     * negative values reach the client as given.
     */
    public static void getBrandImage(int id) {

        BrandimageApi apiInstance = new BrandimageApi();

        Response.Listener<BrandImage> listenerGetBrandImage = new Response.Listener<BrandImage>() {
            @Override
            public void onResponse(BrandImage response) {
                // The image string is decoded as standard Base64 that may contain line breaks. The
                // decoded bytes stay local to this callback.
                byte [] imgBytes = Base64.decode(response.getImage(), Base64.DEFAULT);

                // The log line uses the response object's string form, not the decoded bytes, so
                // the length or content of the decoded image never appears.
                Log.d("LOG_D", "getBrandImage " + response);
            }
        };

        Response.ErrorListener errorListenerGetBrandImage = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getBrandImage()");
            }
        };

        apiInstance.getBrandImageById(id, listenerGetBrandImage, errorListenerGetBrandImage);
    }

    /**
     * Same flow as getBrandImage but through UserimageApi, so user and brand images share the
     * decode step and differ only in the client called.
     */
    public static void getUserImage(int id) {

        UserimageApi apiInstance = new UserimageApi();

        Response.Listener<UserImage> listenerGetUserImage =
                new Response.Listener<UserImage>() {
                    @Override
                    public void onResponse(UserImage response) {
                        // Base64.decode throws IllegalArgumentException on badly padded input and
                        // fails on a null image string. Either case leaves the callback before the
                        // log line below runs.
                        byte [] imgBytes = Base64.decode(response.getImage(), Base64.DEFAULT);

                        Log.d("LOG_D", "getUserImage " + response);
                    }
                };

        Response.ErrorListener errorListenerGetUserImage = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getUserImage()");
            }
        };


        apiInstance.getUserImageById(id, listenerGetUserImage, errorListenerGetUserImage);
    }

    /**
     * Uploads the given UserImage unchanged. Unlike the two readers above, no Base64 step happens
     * here, so the image field is sent exactly as the caller filled it.
     */
    public static void setUserImage(UserImage userImage) {

        UserimageApi apiInstance = new UserimageApi();
        // The server's reply comes back as a generic ApiResponse, and this listener only logs it
        // without reading any of its fields.
        Response.Listener<ApiResponse> listenerCreateUserImage = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "setUserImage " + response);
            }
        };

        Response.ErrorListener errorListenerCreateUserImage = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  setUserImage()");
            }
        };

        apiInstance.createUserImage(userImage, listenerCreateUserImage, errorListenerCreateUserImage);
    }

    /**
     * Passes the user id, brand name and coordinates to the client in the same order they arrive.
     * Because lat and lon are floats, a latitude near 55 is held in steps of about 0.000004
     * degrees, so extra decimals beyond that are lost before the request is built.
     */
    public static void getUsersAndCardsByBrandAndGeo(int idUser, String brandName, float lat, float lon) {

        AllusersApi apiInstance = new AllusersApi();

        // The matching users, each with their cards, reach only this listener's log line; nothing
        // is stored for later use.
        Response.Listener<List<UserWithCards>> listenerGetUsers = new Response.Listener<List<UserWithCards>>() {
            @Override
            public void onResponse(List<UserWithCards> response) {
                Log.d("LOG_D", "getUsersAndCardsByBrandAndGeo " + response);
            }
        };

        Response.ErrorListener errorListenerGetUsers = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getUsersAndCardsByBrandAndGeo()");
            }
        };
        apiInstance.getUsersAndCardsByBrandAndGeo(idUser, brandName, lat, lon, listenerGetUsers, errorListenerGetUsers);
    }

    /**
     * Sends the User object to UserApi.createUser as is. Any id or required field must already be
     * set by the caller, since nothing is filled in here.
     */
    public static void createUser(User user) {

        UserApi apiInstance = new UserApi();


        Response.Listener<ApiResponse> listenerCreateUser = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "createUser " + response);
            }
        };

        Response.ErrorListener errorListenerCreateUser = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  createUser()");
            }
        };


        apiInstance.createUser(user, listenerCreateUser, errorListenerCreateUser);
    }

    /**
     * Uses the same client class and listener shape as createUser; only the client method differs,
     * so the two can be changed together.
     */
    public static void updateUser(User user) {

        UserApi apiInstance = new UserApi();



        Response.Listener<ApiResponse> listenerUpdateUser = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "updateUser " + response);
            }
        };

        Response.ErrorListener errorListenerUpdateUser = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  updateUser()");
            }
        };

        apiInstance.updateUser(user, listenerUpdateUser, errorListenerUpdateUser);
    }

    /**
     * Creates a card from the given Card object with no checks; the reply is logged as a plain
     * ApiResponse.
     */
    public static void createCard(Card card) {

        CardApi apiInstance = new CardApi();


        Response.Listener<ApiResponse> listenerCreateCard = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "createCard " + response);
            }
        };

        Response.ErrorListener errorListenerCreateCard = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  createCard()");
            }
        };


        apiInstance.createCard(card, listenerCreateCard, errorListenerCreateCard);
    }

    /**
     * Deletes by id alone. The success listener does not inspect the ApiResponse, so a reply that
     * reports a problem in its own fields is logged the same way as a real success.
     */
    public static void deleteCard(int card_id) {

        CardApi apiInstance = new CardApi();


        Response.Listener<ApiResponse> listenerDeleteCard = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "deleteCard " + response);
            }
        };

        Response.ErrorListener errorListenerDeleteCard = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  deleteCard()");
            }
        };


        apiInstance.deleteCard(card_id, listenerDeleteCard, errorListenerDeleteCard);
    }

    /**
     * Sends the whole Card object to CardApi.updateCard; the fields that identify the card come
     * from the object itself, not from a separate id argument.
     */
    public static void updateCard(Card card) {

        CardApi apiInstance = new CardApi();

        Response.Listener<ApiResponse> listenerUpdateCard = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "updateCard " + response);
            }
        };

        Response.ErrorListener errorListenerUpdateCard = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  updateCard()");
            }
        };


        apiInstance.updateCard(card, listenerUpdateCard, errorListenerUpdateCard);
    }

    /**
     * Goes through UsercardsApi rather than CardApi, since listing a user's cards is a different
     * client here from creating, updating or deleting one.
     */
    public static void getCardsByUserId(int user_id) {

        UsercardsApi apiInstance = new UsercardsApi();


        Response.Listener<List<Card>> listenerGetCards = new Response.Listener<List<Card>>() {
            @Override
            public void onResponse(List<Card> response) {
                Log.d("LOG_D", "getCardsByUserId " + response);
            }
        };

        Response.ErrorListener errorListenerGetCards = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getCardsByUserId()");
            }
        };


        apiInstance.getCardsByUserId(user_id, listenerGetCards, errorListenerGetCards);
    }

    /**
     * Stores one Favourites record given by the caller; the reply is only logged.
     */
    public static void createFavourites(Favourites fav) {

        FavouritesApi apiInstance = new FavouritesApi();

        Response.Listener<ApiResponse> listenerCreateFav = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "createFavourites " + response);
            }
        };

        Response.ErrorListener errorListenerCreateFav = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  createFavourites()");
            }
        };


        apiInstance.createFavourites(fav, listenerCreateFav, errorListenerCreateFav);
    }

    /**
     * The public name differs from the client call getFavouritesByUserId, but the single user_id
     * is passed straight through.
     */
    public static void getFavourites(int user_id) {

        FavouritesApi apiInstance = new FavouritesApi();

        Response.Listener<List<Favourites>> listenerGetFav = new Response.Listener<List<Favourites>>() {
            @Override
            public void onResponse(List<Favourites> response) {
                Log.d("LOG_D", "getFavourites " + response);
            }
        };

        Response.ErrorListener errorListenerGetFav = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getFavourites()");
            }
        };


        apiInstance.getFavouritesByUserId(user_id, listenerGetFav, errorListenerGetFav);
    }

    /**
     * Removes a favourite by its own id, not by user id. A wrong id is only visible through the
     * logged reply or the error line.
     */
    public static void deleteFavourites(int fav_id) {

        FavouritesApi apiInstance = new FavouritesApi();

        Response.Listener<ApiResponse> listenerDelFav = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "deleteFavourites " + response);
            }
        };

        Response.ErrorListener errorListenerDelFav = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  deleteFavourites()");
            }
        };


        apiInstance.deleteFavourites(fav_id, listenerDelFav, errorListenerDelFav);
    }

    /**
     * Posts one Message object unchanged; whatever the server assigns in reply shows up only in
     * the log.
     */
    public static void createMessage(Message m) {

        MessageApi apiInstance = new MessageApi();

        Response.Listener<ApiResponse> listenerCreateMsg = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "createMessage " + response);
            }
        };

        Response.ErrorListener errorListenerCreateMsg = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  createMessage()");
            }
        };


        apiInstance.createMessage(m, listenerCreateMsg, errorListenerCreateMsg);
    }

    /**
     * get_older is an int rather than a boolean and is forwarded without conversion, so its
     * meaning depends on the value the client and server accept.
     */
    public static void getMessages(int id, int count, int get_older, int User_idUser, int User_To_idUser) {

        MessageApi apiInstance = new MessageApi();

        Response.Listener<List<Message>>  listenerGetMsgs = new Response.Listener<List<Message>>() {
            @Override
            public void onResponse(List<Message> response) {
                Log.d("LOG_D", "getMessages " + response);
            }
        };

        Response.ErrorListener errorListenerGetMsgs = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getMessages()");
            }
        };


        // The client takes the arguments in a different order from this method's parameters: count
        // first, then the two user ids, then id and get_older, then a sixth argument fixed at
        // null. For example, getMessages(10, 20, 1, 3, 4) calls the client with (20, 3, 4, 10, 1,
        // null), so anyone adding a parameter must keep both orders in step.
        apiInstance.getMessages(count, User_idUser, User_To_idUser, id, get_older, null, listenerGetMsgs, errorListenerGetMsgs);
    }

    /**
     * Uses the same float coordinates as getUsersAndCardsByBrandAndGeo, so both lookups see the
     * same precision for a given position.
     */
    public static void getUserCountNearMe(int idUser, float lat, float lon) {

        AllusersApi apiInstance = new AllusersApi();

        // The count arrives inside an ApiResponse rather than as a number, and this listener does
        // not extract it; it appears only in the log.
        Response.Listener<ApiResponse> listenerGetUserCountNearMe = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "getUserCountNearMe " + response);
            }
        };

        Response.ErrorListener errorListenerGetUserCountNearMe = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getUserCountNearMe()");
            }
        };


        apiInstance.getUserCountNearMe(idUser, lat, lon, listenerGetUserCountNearMe, errorListenerGetUserCountNearMe);
    }

    /**
     * Forwards the user id and promo string unchecked, so a null or empty promo reaches
     * PromoApi.setUserPromo as given.
     */
    public static void setUserPromo(int idUser, String promo) {

        PromoApi apiInstance = new PromoApi();


        Response.Listener<ApiResponse> listenerSetUserPromo = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "setUserPromo " + response);
            }
        };

        Response.ErrorListener errorListenerSetUserPromo = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  setUserPromo()");
            }
        };


        apiInstance.setUserPromo(idUser, promo, listenerSetUserPromo, errorListenerSetUserPromo);
    }

    /**
     * Requests one entry per conversation partner, each with its last message, for the given user;
     * the list is only logged.
     */
    public static void getChats(int idUser) {

        ChatsApi apiInstance = new ChatsApi();


        Response.Listener<List<UserWithLastMessage>> listenerGetChats = new Response.Listener<List<UserWithLastMessage>>() {
            @Override
            public void onResponse(List<UserWithLastMessage> response) {
                Log.d("LOG_D", "getChats " + response);
            }
        };

        Response.ErrorListener errorListenerGetChats = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!  getChats()");
            }
        };


        apiInstance.getChats(idUser, listenerGetChats, errorListenerGetChats);
    }

    /**
     * The body is empty, so calling it sends no request and has no effect.
     */
    public static void testRequest() {
    }
}
