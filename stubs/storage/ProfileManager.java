// Stand-in for the OpenVPN engine's ProfileManager: keeps the profiles by id, stores the id list
// in preferences and each saved profile in a file, and finds a profile again for the service.
package storage;

import android.content.Context;

import com.velsavan.openvpn.VpnProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;

public class ProfileManager {
    private static ProfileManager instance;

    public final HashMap<String, VpnProfile> profiles = new HashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) instance = new ProfileManager();
        return instance;
    }

    public void saveProfileList(Context context) {
        context.getSharedPreferences("VPNList", Context.MODE_PRIVATE).edit()
                .putStringSet("vpnlist", new HashSet<>(profiles.keySet())).apply();
    }

    public void saveProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, profile.getUuid().toString())))) {
            out.writeObject(profile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The profile with this id, from memory or else from its saved file; null when unknown. */
    public static VpnProfile get(Context context, String uuid) {
        VpnProfile profile = getInstance(context).profiles.get(uuid);
        if (profile != null) return profile;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, uuid)))) {
            return (VpnProfile) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private static File file(Context context, String uuid) {
        return new File(context.getFilesDir(), uuid + ".vp");
    }
}
