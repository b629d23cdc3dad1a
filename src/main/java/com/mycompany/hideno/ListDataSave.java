/*
 * Saves a list of DataBean in SharedPreferences as Base64 text of its Java serialized form, and
 * reads it back sorted by app name. SceneList2String and String2SceneList convert between the list
 * and the text. The set and get methods store and load it, with each key naming both the
 * preferences file and the entry inside it, and clearSharedPreference empties that file.
 */
package com.mycompany.hideno;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListDataSave {

    /**
     *            用SharedPreferences保存ArrayList
     */
    public static  String SceneList2String(ArrayList<DataBean> sceneList) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream=new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(sceneList);
        // Base64 turns the binary serialized stream into text, so SharedPreferences can hold it as
        // an ordinary string.
        String sceneListString=new String(Base64.encode(byteArrayOutputStream.toByteArray(),Base64.DEFAULT));
        Log.d("aaaaa",sceneListString);
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return sceneListString;

    }
    /**
     * Reverses SceneList2String and throws when the text is not a Base64 serialized stream. The
     * cast is unchecked, so the element types are not verified here.
     */
    @SuppressWarnings("unchecked")
    public static  ArrayList<DataBean> String2SceneList(String sceneListString) throws StreamCorruptedException, IOException, ClassNotFoundException {
        byte[] mobileBytes= Base64.decode(sceneListString.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream= new ByteArrayInputStream(mobileBytes);
        ObjectInputStream objectInputStream=new ObjectInputStream(byteArrayInputStream);
        ArrayList<DataBean> sceneList = (ArrayList<DataBean>) objectInputStream.readObject();
        Log.d("bbbbbb",""+sceneList.size());
        objectInputStream.close();
        byteArrayInputStream.close();

        return sceneList;

    }

    public synchronized static void setSharedPreference(Context context, String key, ArrayList<DataBean> sceneList) {
        // Each key gets its own preferences file of the same name, with the value stored under
        // that key. commit writes synchronously, and the method is
        // synchronized so only one writer runs at a time.
        SharedPreferences settings = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        try{
            editor.putString(key, SceneList2String(sceneList));
            editor.commit();
        }catch (IOException e){
            Log.d("bbbbbb",""+e.getMessage());
        }

    }

    public static ArrayList<DataBean> getSharedPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences( key, Context.MODE_PRIVATE);
        // A missing key yields the empty default, decoding it fails, and the caught error leaves
        // the new empty list as the result.
        String scene= settings.getString(key, "");
        ArrayList<DataBean> sceneList=new ArrayList<DataBean>();
        try {
            sceneList = String2SceneList(scene);
        }catch (StreamCorruptedException e){
            Log.d("bbbbbb",""+e.getMessage());
        }catch (IOException e){
            Log.d("bbbbbb",""+e.getMessage());
        }catch (ClassNotFoundException e){
            Log.d("bbbbbb",""+e.getMessage());
        }
       return orderbyName(context,sceneList);
    }

    public static ArrayList<DataBean> orderbyName(Context mContext,ArrayList<DataBean> list)
    {
        try{
            // Sorts the list in place and returns the same object. If sorting throws, for example
            // on a null app name, the error is logged and the list comes back in whatever order it
            // reached.
            Collections.sort(list,new NameComparator());
        }catch (Exception ex)
        {
            Log.d("orderbyname:",ex.getMessage());
        }
        return list;
    }

    static class NameComparator implements Comparator<DataBean> {

        @Override
        public int compare(DataBean left, DataBean right) {
            // 由名字进行排序
            String leftName = left.getAppName();
            String rightName = right.getAppName();
            // String.compareTo orders by character code, so case matters: "Zoo" sorts before
            // "apple".
            return leftName.compareTo(rightName);
        }

    }

    public static void clearSharedPreference(Context context, String key) {
        SharedPreferences settings =  context.getSharedPreferences( key, Context.MODE_PRIVATE);
        // Removes every entry in the preferences file named by key, not only the list entry, and
        // writes synchronously.
        settings.edit().clear().commit();
    }

}
