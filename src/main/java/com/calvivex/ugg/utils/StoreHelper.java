/*
 * Persists the signed-in user, search history and message templates in a KJDB database, and keeps
 * the current user in a static field. saveUser, getUser and deleteUser keep that field and the
 * single stored User row in step. getUser loads the user on first call and caches it, and later
 * calls return the cache without reading the database. checkLogin and setNewToken read only the
 * cached field, so they see a user only after getUser or saveUser has run in this process.
 */
package com.calvivex.ugg.utils;

import android.content.Context;
import android.content.Intent;

import com.calvivex.ugg.model.MsgTemplate;
import com.calvivex.ugg.model.SearchHistory;
import com.calvivex.ugg.model.User;
import com.calvivex.ugg.view.activity.notitle.LoginActivity;
import com.calvivex.ugg.view.activity.widget.AbstractTitleBarActivity;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class StoreHelper {
    private static User user;

    public static void saveUser(Context context, User user) {
        KJDB kjdb = KJDB.create(context);
        // Clearing every User row first keeps at most one stored user, which getUser relies on
        // when it takes the first row.
        kjdb.deleteByWhere(User.class, "");
        StoreHelper.user = user;
        kjdb.save(user);
    }

    public static void deleteUser(Context context) {
        KJDB kjdb = KJDB.create(context);
        kjdb.deleteByWhere(User.class, "");
        user = null;
    }

    public static User getUser(Context context) {
        if (user != null) {
            return user;
        }
        KJDB kjdb = KJDB.create(context);
        List<User> users = kjdb.findAll(User.class);
        if (users != null && users.size() > 0) {
            // With an empty table a blank User is cached instead, so getUser never returns null
            // and later calls skip the database.
            user = users.get(0);
        } else {
            user = new User();
        }
        return user;
    }

    public static void checkLogin(AbstractTitleBarActivity context) {
        // Opens LoginActivity with request code 500, which the calling activity's onActivityResult
        // receives; nothing opens when a cached user has a token.
        if (user == null || user.getToken() == null) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivityForResult(intent, 500);
        }
    }

    public static void reLogin(AbstractTitleBarActivity context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // Unlike checkLogin, this always opens the login screen, with request code 600 so the
        // result can be told apart.
        context.startActivityForResult(intent, 600);
    }

    public static void setNewToken(String authorization) {
        // Changes the token only in memory; the database keeps the old value until saveUser runs
        // again.
        if (user != null) {
            user.setToken(authorization);
        }
    }

    public static void dropDB(Context context) {
        KJDB kjdb = KJDB.create(context);
        kjdb.dropDb();
    }

    public static void saveHistory(Context context, SearchHistory search) {
        KJDB kjdb = KJDB.create(context);
        String condition = search.getSearch();
        // escape quotes so the search text stays a literal in the where clause
        String escaped = condition == null ? null : condition.replace("'", "''");
        // Removing rows with the same text before saving keeps each search text stored once; for
        // example, O'Neil becomes the literal 'O''Neil' in the clause.
        kjdb.deleteByWhere(SearchHistory.class, "search = '" + escaped + "'");
        kjdb.save(search);
    }

    public static void deleteHistory(Context context) {
        KJDB kjdb = KJDB.create(context);
        kjdb.deleteByWhere(SearchHistory.class, "");
    }

    public static List<SearchHistory> getHistory(Context context) {
        KJDB kjdb = KJDB.create(context);
        return kjdb.findAll(SearchHistory.class);
    }

    public static void saveTemplate(Context context, List<MsgTemplate> templates){
        KJDB kjdb = KJDB.create(context);
        // Replaces the whole template set rather than merging with earlier rows.
        kjdb.deleteByWhere(MsgTemplate.class, "");
        kjdb.save(templates);
    }

    public static void deleteTemplate(Context context){
        KJDB kjdb = KJDB.create(context);
        kjdb.deleteByWhere(MsgTemplate.class, "");
    }

    public static List<MsgTemplate> findTemplate(Context context){
        KJDB kjdb = KJDB.create(context);
        return kjdb.findAll(MsgTemplate.class);
    }
}
