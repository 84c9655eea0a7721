/*
 * Persists the signed-in user and that user's children in the user and user_baby tables. The user
 * table is kept to one row: saveUser and updateUser(String, Response_Body) clear it before
 * inserting, and getUserInfo reads it back. saveUser also puts the response into AppSession before
 * touching the database. saveBabys replaces all child rows and stamps each child with the session
 * user id. Partial edits of either table go through ContentValues and match by id.
 */
package com.elterel.healthyhelpers.db.datautil;

import android.content.ContentValues;
import android.database.Cursor;

import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.db.BaseSQLite;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp;
import com.elterel.healthyhelpers.meta.resp.ManageChildResp.Response_Body.Child;
import com.elterel.healthyhelpers.meta.resp.UserLoginResp.Response_Body;

import java.util.ArrayList;
import java.util.List;

public class UserDataUtil extends BaseSQLite {

    private static UserDataUtil userDB;

    public static UserDataUtil getUserDB() {
        // Lazily created shared instance.
        if (userDB == null) {
            userDB = new UserDataUtil();
        }
        return userDB;
    }

    private void insertUser(Response_Body info) {
        // Sixteen columns and sixteen placeholders; the bound values follow the same order, ending
        // with backurl and then isadmin.
        String sql = "insert into user(userid, token,servnum,nickname,headid, headurl, location,locatname,address,longitude,latitude,level,childinfo,marchantid,backurl,isadmin) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        getDatabase().execSQL(sql,
                new Object[]{info.getUserid(), info.getToken(), info.getServnum(), info.getNickname(),
                        info.getHeadid(), info.getHeadurl(), info.getLocation(), info.getLocatname(),
                        info.getAddress(), info.getLongitude(), info.getLatitude(), info.getLevel(),
                        info.getChildinfo(), info.getMarchantid(), info.getBackurl(),
                        info.getIsadmin()});
    }

    /**
     * 删除用户列表
     */
    public void deleteUserInfo() {
        // Clears every row whose userid is not -1; rows with a NULL userid also stay under SQLite
        // comparison rules.
        String sql = "delete from  user where userid != -1";
        getDatabase().execSQL(sql);
    }

    /**
     * 获取用户信息
     * @return
     */
    public Response_Body getUserInfo(){
        List<Response_Body> users = queryUserList();
        // queryUserList always returns exactly one element, which is null when the table has no
        // rows, so this returns null in that case.
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 根据查询条件生成查询结果列表。
     *
     * @return
     */
    private List<Response_Body> queryUserList() {
        List<Response_Body> infoList = new ArrayList<Response_Body>();
        String sql = "select * from  user";
        Cursor cursor = getDatabase().rawQuery(sql, null);
        Response_Body tagset = null;
        // tagset is replaced on each row, so only the last row read survives.
        while (cursor.moveToNext()) {
            tagset = new Response_Body();
            tagset.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
            tagset.setToken(cursor.getString(cursor.getColumnIndex("token")));
            tagset.setServnum(cursor.getString(cursor.getColumnIndex("servnum")));
            tagset.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            tagset.setHeadid(cursor.getString(cursor.getColumnIndex("headid")));
            tagset.setHeadurl(cursor.getString(cursor.getColumnIndex("headurl")));
            tagset.setLocation(cursor.getString(cursor.getColumnIndex("location")));
            tagset.setLocatname(cursor.getString(cursor.getColumnIndex("locatname")));
            tagset.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            tagset.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            tagset.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            tagset.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            tagset.setChildinfo(cursor.getString(cursor.getColumnIndex("childinfo")));
            tagset.setMarchantid(cursor.getString(cursor.getColumnIndex("marchantid")));
            tagset.setIsadmin(cursor.getString(cursor.getColumnIndex("isadmin")));
            tagset.setBackurl(cursor.getString(cursor.getColumnIndex("backurl")));
        }
        cursor.close();
        // Added after the loop, so the list holds one element: the last row, or null when the
        // cursor had no rows.
        infoList.add(tagset);
        return infoList;
    }

    /**
     * 保存用户数据
     * @param resp
     */
    public void saveUser(Response_Body resp) {
        // The session is updated first, so a null resp clears both the session user and the stored
        // row.
        AppSession.setUserLoginResp(resp);
        deleteUserInfo();
        if (resp != null) {
            insertUser(resp);
        }
    }

    /**
     * 更新用户信息
     * @param userid
     * @param key
     * @param value
     */
    public void updateUser(String userid, String key, String value) {
        ContentValues cValue = new ContentValues();
        // key must be a column name of the user table; only that one column changes.
        cValue.put(key, value);
        updateUser(userid, cValue);
    }

    public void updateUser(String userid, ContentValues cValue) {
        String whereArgs = "userid" + " = ?";
        // Updates only rows whose userid matches; with no match, nothing changes.
        getDatabase().update("user", cValue, whereArgs, new String[]{userid});
    }

    /**
     * 更新用户信息
     * @param tagset
     */
    public void updateUser(String userid, Response_Body tagset) {
        // Replaces the stored row with tagset.
        deleteUserInfo();
        insertUser(tagset);
    }

    public void saveBabys(ManageChildResp.Response_Body resp) {
        // Existing children are always cleared first, so a null or empty response leaves the table
        // empty.
        deleteBaby();
        if (resp != null && resp.getChild() != null && !resp.getChild().isEmpty()) {
            Child info;
            for (Child tmp : resp.getChild()) {
                info = tmp;
                // Writes the session user id onto the response's own Child objects, and that id is
                // stored in the userid column.
                info.setConsulterid(AppSession.getUserid());
                insertBaby(info);
            }
        }
    }

    /**
     * 将信息保存在本地数据库中
     *
     * @param info
     */
    private void insertBaby(Child info) {
        // Fourteen placeholders; field names map to different column names here, for example
        // breedingstatus to status, childsex to sex, childname to name and childbirth to birth.
        String sql = "insert into user_baby(babyid,userid,headpic,status,expecteddate,sex, name,birth,location,address,childinfo,height,weight,milk) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        getDatabase().execSQL(
                sql,
                new Object[]{
                        info.getId(),
                        info.getConsulterid(),
                        info.getHeadpic(),
                        info.getBreedingstatus(),
                        info.getExpecteddate(),
                        info.getChildsex(),
                        info.getChildname(),
                        info.getChildbirth(),
                        info.getLocation(),
                        info.getAddress(),
                        info.getChildinfo(),
                        info.getHeight(),
                        info.getWeight(),
                        info.getMilk()
                });
    }

    public void deleteBaby() {
        // Same rule as the user delete: rows with babyid -1 or NULL stay.
        String sql = "delete from  user_baby where babyid != -1";
        getDatabase().execSQL(sql);
    }

    public List<Child> getUserBabys() {
        return queryBabyList();
    }

    /**
     * 查询指定用户的指定宝宝信息
     *
     * @return
     */
    public Child queryBabyInfo(String consulterId, String babyId) {
        // Placeholders are bound in SQL order, babyId first and then consulterId, which is the
        // reverse of the parameter order.
        String sql = "select * from  user_baby where babyid = ?"
                + " and userid = ?";
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{babyId, consulterId});
        // Stays null when no row matches; if several match, the last one read is returned.
        Child tagset = null;
        while (cursor.moveToNext()) {
            tagset = new Child();
            tagset.setId(cursor.getString(cursor.getColumnIndex("babyid")));
            tagset.setConsulterid(cursor.getString(cursor.getColumnIndex("userid")));
            tagset.setHeadpic(cursor.getString(cursor.getColumnIndex("headpic")));
            tagset.setBreedingstatus(cursor.getString(cursor.getColumnIndex("status")));
            tagset.setExpecteddate(cursor.getString(cursor.getColumnIndex("expecteddate")));
            tagset.setChildsex(cursor.getString(cursor.getColumnIndex("sex")));
            tagset.setChildname(cursor.getString(cursor.getColumnIndex("name")));
            tagset.setChildbirth(cursor.getString(cursor.getColumnIndex("birth")));
            tagset.setLocation(cursor.getString(cursor.getColumnIndex("location")));
            tagset.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            tagset.setChildinfo(cursor.getString(cursor.getColumnIndex("childinfo")));
            tagset.setHeight(cursor.getString(cursor.getColumnIndex("height")));
            tagset.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
            tagset.setMilk(cursor.getString(cursor.getColumnIndex("milk")));
        }
        cursor.close();
        return tagset;
    }

    /**
     * 根据查询条件生成查询结果列表。
     *
     * @return
     */
    private List<Child> queryBabyList() {
        List<Child> infoList = new ArrayList<Child>();
        // Reads every child row regardless of userid.
        String sql = "select * from  user_baby";
        Cursor cursor = getDatabase().rawQuery(sql, null);
        Child tagset = null;
        while (cursor.moveToNext()) {
            tagset = new Child();
            tagset.setId(cursor.getString(cursor.getColumnIndex("babyid")));
            tagset.setConsulterid(cursor.getString(cursor.getColumnIndex("userid")));
            tagset.setHeadpic(cursor.getString(cursor.getColumnIndex("headpic")));
            tagset.setBreedingstatus(cursor.getString(cursor.getColumnIndex("status")));
            tagset.setExpecteddate(cursor.getString(cursor.getColumnIndex("expecteddate")));
            tagset.setChildsex(cursor.getString(cursor.getColumnIndex("sex")));
            tagset.setChildname(cursor.getString(cursor.getColumnIndex("name")));
            tagset.setChildbirth(cursor.getString(cursor.getColumnIndex("birth")));
            tagset.setLocation(cursor.getString(cursor.getColumnIndex("location")));
            tagset.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            tagset.setChildinfo(cursor.getString(cursor.getColumnIndex("childinfo")));
            tagset.setHeight(cursor.getString(cursor.getColumnIndex("height")));
            tagset.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
            tagset.setMilk(cursor.getString(cursor.getColumnIndex("milk")));
            infoList.add(tagset);
        }
        cursor.close();
        return infoList;
    }
    /**
     * update baby info
     *
     * @param babyId
     * @param cValue
     */
    public void updateBaby(String babyId, ContentValues cValue) {
        String whereArgs = "babyid" + " = ?";
        // Matches on babyid alone, so a babyid stored under more than one userid is updated in
        // every one of those rows.
        getDatabase().update("user_baby", cValue, whereArgs, new String[]{babyId});
    }
}
