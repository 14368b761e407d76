package com.fendalix.retrofit;

import com.fendalix.model.news.InsertGcm;
import com.fendalix.model.news.Languages;
import com.fendalix.model.news.NewsLinks;
import com.fendalix.model.news.StartUp;
import com.fendalix.model.news.category.CategoryConfig;
import com.fendalix.model.news.category.CategoryNews;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls of the news server. Paths are relative, so each resolves against the base URL it is
 * built with: the stored base URL, a category's baseurl, a paper's domain, the push URL or
 * Const.URL_INSERT_GCM.
 */
public interface ApiManager {

    @GET("startup")
    Call<StartUp> getStartup();

    @GET("config")
    Call<Languages> getConfig();

    @GET("category_config")
    Call<CategoryConfig> getCategoryConfig();

    @GET("category_news")
    Call<CategoryNews> getCategoryNews(@Query("id") String id, @Query("page") String page);

    /**
     * One story, found by paper id, section and link. Used both at a paper's domain and at the
     * push URL.
     */
    @GET("news")
    Call<NewsLinks> getPushNews(@Query("id") String id, @Query("section") String section, @Query("link") String link);

    /**
     * Posts the token and account fields as a form. A null value in the map makes the call
     * throw IllegalArgumentException when it is built.
     */
    @FormUrlEncoded
    @POST("register")
    Call<InsertGcm> registerFirebase(@FieldMap Map<String, String> params);
}
