/*
 * Stand-in for Play services' app set id client that app.appset.IdProviderFactory makes. There
 * is no Play services here, so the id is this app's own: a random UUID made on first use and kept
 * in the app's preferences. getIdTask hands it out as a completed Task.
 */
package client;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import app.appset.IdProvider;

public class AdIdClient implements IdProvider {
    private final Context context;

    public AdIdClient(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Task getIdTask() {
        SharedPreferences prefs = context.getSharedPreferences("app_set_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
