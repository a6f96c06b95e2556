/*
 * Looks up user avatars and brand logos in local databases and fills image views from them,
 * falling back to the server when an image is not stored yet. Dict picks which table a call works
 * on: the user image handler or the brand image handler. Images are keyed by image id; Create
 * passes the given bytes to the handler, and getImage Base64-decodes the stored value on the way
 * out. setImageAvatar and setImageBrand check isExist first and decode a stored image at once;
 * otherwise they fetch it, store it with Create, and set the view from the callback.
 */
package com.tortatix.cards2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.db.DBBrandsImageHandler;
import com.tortatix.cards2.db.DBUserImageHandler;
import com.tortatix.cards2.db.DatabaseBrandsHandler;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import io.swagger.client.api.BrandimageApi;
import io.swagger.client.api.UserimageApi;
import io.swagger.client.model.BrandImage;
import io.swagger.client.model.UserImage;

import java.util.List;

public class ImageAccesser {

    public enum Dict {User, Brand}

    /**
     * Scans every stored row of the chosen table for a matching id, so the cost grows with the
     * table; a null dict or no match returns false.
     */
    public static boolean isExist(Context context, Dict dict, long ImageId)
    {
        if (dict == Dict.User)
        {
            DBUserImageHandler db = new DBUserImageHandler(context);
            List<UserImage> model = db.getAllUsersImages();
            for (int i=0; i<model.size();i++){
                if (ImageId==model.get(i).getIdUserImage()){
                    return true;
                }
            }
            return false;
        }
        else if (dict == Dict.Brand)
        {
            DBBrandsImageHandler db = new DBBrandsImageHandler(context);
            List<BrandImage> model = db.getAllBrandsImages();
            for (int i=0; i<model.size();i++){
                if (ImageId==model.get(i).getIdBrandImage()){
                    return true;
                }
            }
            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Writes the bytes under ImageId through the chosen handler; a null dict writes nothing.
     */
    public static void Create(Context context, Dict dict, byte[] Image, long ImageId)
    {
        if (dict == Dict.User)
        {
            DBUserImageHandler db = new DBUserImageHandler(context);
            db.addUsersImages(ImageId,Image);
        }
        else if (dict == Dict.Brand)
        {
            DBBrandsImageHandler db = new DBBrandsImageHandler(context);
            db.addBrandsImages(ImageId,Image);
        }
    }

    /**
     * Replaces a stored user image by id; there is no brand counterpart in this class.
     */
    public static void UpdateUserImage(Integer idUserImage, byte[] imageUser, Context context) {
        DBUserImageHandler db = new DBUserImageHandler(context);
        db.upDateImageById(idUserImage, imageUser);
    }

    /**
     * Returns the decoded bytes of the first row with a matching id, or null when none matches or
     * dict is null; the callers here check isExist first.
     */
    @Nullable
    public static byte[] getImage(Context context, Dict dict, long ImageId)
    {
        if (dict == Dict.User)
        {
            DBUserImageHandler db = new DBUserImageHandler(context);
            List<UserImage> model = db.getAllUsersImages();
            for (int i=0; i<model.size();i++){
                if (ImageId==model.get(i).getIdUserImage()){
                    // The stored value is Base64-decoded here before it is returned.
                    return Base64.decode(model.get(i).getImage(), Base64.DEFAULT);
                }
            }
        }
        else if (dict == Dict.Brand)
        {
            DBBrandsImageHandler db = new DBBrandsImageHandler(context);
            List<BrandImage> model = db.getAllBrandsImages();
            for (int i=0; i<model.size();i++){
                if (ImageId==model.get(i).getIdBrandImage()){
                    return Base64.decode(model.get(i).getImage(), Base64.DEFAULT);
                }
            }
        }
        return null;
    }

    public static void setImageAvatar(final PorterShapeImageView view , final Integer idImageUser, final Context context){
        // A null id leaves the view untouched.
        if (idImageUser!=null) {
            // Stored image: the bitmap is decoded and set straight away on the calling thread.
            if (ImageAccesser.isExist(context, ImageAccesser.Dict.User, idImageUser)){
                byte[] image = getImage(context, ImageAccesser.Dict.User, idImageUser);
                Bitmap bmp= BitmapFactory.decodeByteArray(image,0,image.length);
                view.setImageBitmap(bmp);
            }else {
                // Not stored: fetched from the server, and the view is set only when the response
                // arrives; an error leaves the view as it was.
                UserimageApi apiInstance = new UserimageApi();

                Response.Listener<UserImage> successListener = new Response.Listener<UserImage>() {
                    @Override
                    public void onResponse(UserImage response) {
                        byte[] image = Base64.decode(response.getImage(), Base64.DEFAULT);
                        // Stores the decoded bytes under the requested id, so the next call for
                        // this avatar takes the stored branch.
                        ImageAccesser.Create(context, ImageAccesser.Dict.User, image, idImageUser);
                        Bitmap bm= BitmapFactory.decodeByteArray(image,0,image.length);
                        view.setImageBitmap(bm);
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("LOG_D", "NO getUserImage()");
                    }
                };

                apiInstance.getUserImageById(idImageUser,successListener,errorListener);
            }
        }
    }

    public static void setImageBrand(final ImageView view, final Context context, final Integer idBrand){
        if (idBrand!=null) {
            // A brand's image id comes from the brands table, so a brand with no image id there
            // (null) shows nothing.
            DatabaseBrandsHandler db= new DatabaseBrandsHandler(context);
            Integer idBrandImage= db.getIdImageByIdBrand(idBrand);
            if (idBrandImage!=null){
                if (ImageAccesser.isExist(context, ImageAccesser.Dict.Brand, idBrandImage)){
                    byte[] image = getImage(context, ImageAccesser.Dict.Brand, idBrandImage);
                    Bitmap bmp= BitmapFactory.decodeByteArray(image,0,image.length);
                    view.setImageBitmap(bmp);
                }else {
                    BrandimageApi apiInstance = new BrandimageApi();

                    // Copied into a final local so the anonymous listener can capture it.
                    final Integer finalIdBrand = idBrandImage;
                    Response.Listener<BrandImage> successListener = new Response.Listener<BrandImage>() {
                        @Override
                        public void onResponse(BrandImage response) {
                            byte[] image = Base64.decode(response.getImage(), Base64.DEFAULT);
                            ImageAccesser.Create(context, ImageAccesser.Dict.Brand, image, finalIdBrand);
                            byte[] storedImage =getImage(context,ImageAccesser.Dict.Brand,finalIdBrand);
                            Bitmap bm= BitmapFactory.decodeByteArray(image,0,storedImage.length);
                            view.setImageBitmap(bm);
                        }
                    };

                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("LOG_D", "NO getBrandImage()");
                        }
                    };

                    apiInstance.getBrandImageById(idBrandImage,successListener,errorListener);
                }
            }
        }
    }
}
