/*
 * Tests parcel creators by hand-writing field-framed bytes into a real Parcel under Robolectric
 * and reading them back. Each test opens an outer object with begin, adds fields with writeString,
 * writeInt or a hand-framed begin/end pair, closes the object with end, and then passes the parcel
 * to read. read rewinds the parcel, runs the creator and checks that every byte was consumed. Long
 * headers carry a 0xffff marker and a separate length int that end patches once the body is
 * written. Short headers pack a 4-byte length into the header itself. Field order and unknown ids
 * are varied, so the creators must match fields by id and skip the rest.
 */
package parcel;

import static org.junit.Assert.assertEquals;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;
import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.gms.internal.auth_api.zbp;
import com.google.android.gms.internal.auth_api.zbu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.appset.AppSetIdCreator;
import app.appset.AppSetScopeCreator;
import auth.credentials.CredentialCreator;
import auth.credentials.CredentialResultCreator;
import auth.result.BeginSignInResultCreator;
import auth.result.SaveAccountLinkingTokenResultCreator;
import auth.result.SavePasswordResultCreator;
import auth.result.SignInPasswordCreator;

/** Writes SafeParcel objects into a real Parcel and reads them back through the creators. */
@RunWith(RobolectricTestRunner.class)
public class IslandParcelCreatorsTest {

    /** Header with the 0xffff marker; the length int is patched in by end(). */
    private static int begin(Parcel p, int id) {
        // The upper 16 bits set to 0xffff mark a long header, so the reader takes the body length
        // from the next int instead of from the header; an id above 0xffff would spill into those
        // marker bits.
        p.writeInt(0xffff0000 | id);
        // Placeholder length, overwritten by end; the returned position is just past it, which is
        // why end finds it at start - 4.
        p.writeInt(0);
        return p.dataPosition();
    }

    /**
     * Patches the placeholder with the body length and moves the write position back to the end.
     * Example: if begin returned 8 and the body ended at 28, 20 is written at position 4 and
     * writing resumes at 28. Calls must nest like brackets: an inner field's end comes before the
     * outer object's end, as in credentialParcel.
     */
    private static void end(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    private static void writeString(Parcel p, int id, String value) {
        int start = begin(p, id);
        p.writeString(value);
        end(p, start);
    }

    /** Short header: (length << 16) | id. */
    private static void writeInt(Parcel p, int id, int value) {
        // The length 4 sits in the upper 16 bits and the id in the lower 16, so id 9 gives
        // 0x00040009, and the int value follows with no separate length word.
        p.writeInt((4 << 16) | id);
        p.writeInt(value);
    }

    /**
     * Writing leaves the position at the end, so it is rewound before parsing. The assertion fails
     * if the creator stops early or reads past the outer object, which is how the tests check that
     * unknown fields were skipped. The parcel is recycled here, so callers build a new one for
     * each read.
     */
    private static Object read(Parcelable.Creator<?> creator, Parcel p) {
        p.setDataPosition(0);
        Object result = creator.createFromParcel(p);
        assertEquals(p.dataSize(), p.dataPosition());
        p.recycle();
        return result;
    }

    @Test
    public void appSetCreatorsReadTheirFieldsAndSkipUnknownOnes() {
        Parcel p = Parcel.obtain();
        // Outer object header; its length covers all three fields written below it.
        int object = begin(p, 20293);
        writeString(p, 1, "app-set-id");
        // Id 9 is not one of this creator's fields. It sits between fields 1 and 2, so the creator
        // must skip it by its length to still find field 2.
        writeInt(p, 9, 42);
        writeString(p, 2, "developer");
        end(p, object);
        zza id = (zza) read(new AppSetIdCreator(), p);
        assertEquals("app-set-id", id.first);
        assertEquals("developer", id.second);

        p = Parcel.obtain();
        object = begin(p, 20293);
        // The fields come in reverse id order, so the creator has to assign them by id rather than
        // by position.
        writeInt(p, 2, 1);
        writeString(p, 1, "scope-id");
        end(p, object);
        zzc scope = (zzc) read(new AppSetScopeCreator(), p);
        assertEquals("scope-id", scope.first);
        assertEquals(1, scope.second);
    }

    private static Parcel credentialParcel() {
        Parcel p = Parcel.obtain();
        int object = begin(p, 20293);
        // Field 3 is expected to be skipped. Field 1 is framed by hand and gives the same bytes
        // that writeString(p, 1, ...) would.
        writeString(p, 3, "skipped");
        int field = begin(p, 1);
        p.writeString("user@example.com");
        end(p, field);
        end(p, object);
        return p;
    }

    @Test
    public void credentialCreatorsReadTheNestedCredential() {
        // Each creator gets its own parcel, because read recycles the one it is given.
        zbp saved = (zbp) read(new CredentialCreator(), credentialParcel());
        assertEquals("user@example.com", saved.credential.getId());
        zbu result = (zbu) read(new CredentialResultCreator(), credentialParcel());
        assertEquals("user@example.com", result.credential.getId());
    }

    /**
     * Field 1 wraps the bytes from PendingIntent.writeToParcel in a long header; field 2 is a
     * short int that the assertions never look at.
     */
    private static Parcel pendingIntentParcel(PendingIntent intent) {
        Parcel p = Parcel.obtain();
        int object = begin(p, 20293);
        int field = begin(p, 1);
        intent.writeToParcel(p, 0);
        end(p, field);
        writeInt(p, 2, 7);
        end(p, object);
        return p;
    }

    @Test
    public void resultCreatorsReadThePendingIntent() {
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 3,
                new Intent("sign.in"), PendingIntent.FLAG_IMMUTABLE);
        // Each creator must rebuild a PendingIntent equal to the one that was written.
        assertEquals(intent, ((BeginSignInResult) read(new BeginSignInResultCreator(),
                pendingIntentParcel(intent))).getPendingIntent());
        assertEquals(intent, ((SavePasswordResult) read(new SavePasswordResultCreator(),
                pendingIntentParcel(intent))).getPendingIntent());
        assertEquals(intent, ((SaveAccountLinkingTokenResult) read(
                new SaveAccountLinkingTokenResultCreator(), pendingIntentParcel(intent))).getPendingIntent());
    }

    @Test
    public void signInPasswordCreatorReadsIdAndPassword() {
        Parcel p = Parcel.obtain();
        int object = begin(p, 20293);
        // The password (id 2) is written before the id (id 1), to check that fields are taken by
        // id.
        writeString(p, 2, "s3cret");
        writeString(p, 1, "player1");
        end(p, object);
        SignInPassword password = (SignInPassword) read(new SignInPasswordCreator(), p);
        assertEquals("player1", password.getId());
        assertEquals("s3cret", password.getPassword());
    }
}
