package com.quarador.android.loaddata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 容器
 */

public class LoaddataContainer {

    /**
     * Static in-memory map from file name to bytes downloaded, lost when the process ends. It is
     * synchronized, and pool threads read and write it.
     */
    private  static Map<String,Integer> mMap=Collections.synchronizedMap(new HashMap<String,Integer>());
    private static LoaddataContainer mLoaddataContainer;

    private LoaddataContainer() {
    }

    public static LoaddataContainer getInstance(){
        if (mLoaddataContainer == null) {
            synchronized (LoaddataContainer.class) {
                if (mLoaddataContainer == null) {
                    mLoaddataContainer = new LoaddataContainer();
                }
            }
        }
        return mLoaddataContainer;
    }
    //存储下载的长度
    public  void putDownedFileLength(String id, int downedLength){

        mMap.put(id,downedLength);

    }
    //获取下载的长度
    public  int getDownedFileLength(String id){
        int downedLength=0;
        Integer value = mMap.get(id);
        if(value != null) {
            //key存在，if条件成立
            downedLength= value;
        }
        return downedLength;
    }

}
