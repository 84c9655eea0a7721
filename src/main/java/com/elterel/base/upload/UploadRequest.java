/*
 * Declares the Retrofit multipart upload endpoint. The caller supplies the path and the user id,
 * file name, phone type and file type headers, and the response body is not read (Void).
 */
package com.elterel.base.upload;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * 上传请求API接口定义
 *
 */
public interface UploadRequest {

    /**
     * The part name embeds a closing quote and a filename attribute. The generated header
     * therefore reads name="profile"; filename="image.png", and the part is sent as a file field.
     */
    @Multipart
    @POST("{UPLOAD_PATH}")
    Call<Void> uploadImg(@Path("UPLOAD_PATH") String uploadPath,
                                      @Header("userid") String userid,
                                      @Header("fileName") String fileName,
                                      @Header("phonetype") String phonetype,
                                      @Header("fileType") String fileType,
                                      @Part("profile\"; filename=\"image.png\"") RequestBody body);
}
