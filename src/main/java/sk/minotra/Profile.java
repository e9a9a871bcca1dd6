/*
 * Keeps the music setting, the first-run flag and the best score as statics and stores them in RMS
 * slot 0. The static load and save open that slot, create the store if it is missing, run the
 * transfer and free the slot. The instance methods set the record layout: a version int, then the
 * fields.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class Profile implements RMSHandler {

    public static boolean bFirstTime = true;
    public static boolean bMusic = true;
    public static int iBestScore = 0;
    static Profile pInstance = new Profile();

    public void load(DataInputStream dis, String rmsName) throws IOException {
        int version = dis.readInt();
        // Any version other than 1, such as the 0 that setDefault writes, resets all three fields
        // to their defaults.
        if(version == 1)
        {
            bMusic = dis.readBoolean();
            bFirstTime = dis.readBoolean();
            iBestScore = dis.readInt();
        }
        else
        {
            bMusic = true;
            bFirstTime = true;
            iBestScore = 0;
        }
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        // The field order here must match load.
        dos.writeInt(1);
        dos.writeBoolean(bMusic);
        dos.writeBoolean(bFirstTime);
        dos.writeInt(iBestScore);
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeInt(0);//empty autosave... no need to save
    }

    public static void load() {
        RMSObjects.createRMSConnect(0);

        if (!RMSObjects.rmsConnects[0].isExist()) {
            RMSObjects.rmsConnects[0].create();
        }

        
        RMSObjects.rmsConnects[0].load();

        RMSObjects.freeRMSConnect(0);
    }

    public static void save() {
        RMSObjects.createRMSConnect(0);

        if (!RMSObjects.rmsConnects[0].isExist()) {
            RMSObjects.rmsConnects[0].create();
        }

        RMSObjects.rmsConnects[0].save();

        RMSObjects.freeRMSConnect(0);
    }
}
