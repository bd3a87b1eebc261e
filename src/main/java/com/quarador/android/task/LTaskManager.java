/*
 * Collects task adds, removals or a stop request on the caller's side and delivers them in one
 * batch by binding to LTaskService. Calls to addTask, removeTask and setStop must come before
 * submitTask, because the queues are read only when the connection callback runs. Once connected,
 * a stop request is sent on its own. Otherwise all adds go before all removals, after which the
 * queues are emptied and the service is unbound.
 */
package com.quarador.android.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public class LTaskManager {
    private Context                _context=null;
    private ArrayList<LTask>       _addList=null;
    private ArrayList<String>      _removeList=null;
    private boolean                _isStop=false;

    public LTaskManager( Context context){
        _context=context;
    }

    public void addTask(LTask task){
        try{
            if(_addList==null){
                _addList=new ArrayList<LTask>();
            }
            _addList.add(task);
        }
        catch(Exception e){

        }
    }

    public void removeTask(String taskClass){
        try{
            if(_removeList==null){
                _removeList=new ArrayList<>();
            }
            _removeList.add(taskClass);
        }
        catch(Exception e){

        }
    }

    public void setStop(boolean isStop){
        _isStop=isStop;
    }

    public void submitTask(){
        try{
            if(_context!=null){
                Intent intent = new Intent(_context, LTaskService.class);
                // BIND_AUTO_CREATE starts the service if it is not running. The work happens later
                // in onServiceConnected, not in this call.
                _context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }
        }
        catch(Exception e){

        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try{
                ILTaskService server= ILTaskService.Stub.asInterface(service);
                if(server!=null){
                    // When stopping, the queued adds and removals are neither sent nor cleared, so
                    // they remain for a later submit with the stop flag off.
                    if(_isStop){
                        server.stop();
                    }
                    else{
                        if(_addList!=null && _addList.size()>0){
                            int size=_addList.size();
                            for(int i=0;i<size;i++){
                                server.addTask(_addList.get(i));
                            }
                            _addList.clear();
                        }
                        if(_removeList!=null && _removeList.size()>0){
                            int size=_removeList.size();
                            for(int i=0;i<size;i++){
                                server.removeTask(_removeList.get(i));
                            }
                            _removeList.clear();
                        }
                    }
                }
                // Unbinding right after the batch means each submitTask makes one short
                // connection.
                if(_context!=null){
                    _context.unbindService(conn);
                }
            }
            catch(RemoteException e){

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

}
