/*
 * Reads the bundled SongList.json asset and fills four parallel static lists, one entry per song,
 * which the service and screens index by the same position. JsonReader gets the text through
 * loadJSONFromAsset, using the context given to the constructor, and appends each record's fields
 * in order, so index i in every list describes the same song. ClearDataModel empties the lists;
 * without it, a second JsonReader call appends a second copy after the first.
 */
package com.valmevia.jesussongs.Model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModel {
    /**
     * Shared by every class that imports DataModel: the entries at one index across songName,
     * songPathName, songImagePathName and songArtist belong to one song.
     */
    public static ArrayList<String> songName = new ArrayList<String>();
    public static ArrayList<String> songPathName = new ArrayList<String>();
    public static ArrayList<String> songImagePathName = new ArrayList<String>();
    public static ArrayList<String> songArtist = new ArrayList<String>();
   Context context;


    public static List<Integer> songArray = new ArrayList<Integer>();

    public DataModel(Context context) {
        this.context =context;
    }
    public  String loadJSONFromAsset(Context context) {
        try {
            InputStream is = context.getAssets().open("SongList.json");
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void JsonReader(){
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray jsonArray = obj.getJSONArray("SongList");
            // The keys are read in this order. A missing key throws and ends the loop, so lists
            // filled before that key can end up one entry longer than the ones after it.
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jo_inside=jsonArray.getJSONObject(i);
                songName.add(jo_inside.get("SongName").toString());
                songPathName.add(jo_inside.get("SongPathName").toString());
                songImagePathName.add(jo_inside.get("SongImagePathName").toString());
                songArtist.add(jo_inside.get("SongArtist").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void ClearDataModel(){
        songPathName.clear();
        songName.clear();
        songImagePathName.clear();
        songArtist.clear();
        songArray.clear();
    }

}
