/*
 * Registers push tags for the chosen student with the PushAgent library and logs the result;
 * HomeFg creates it and calls setPushTag each time it redraws for a chosen student.
 */
package com.cyvinor.parent.home.main;

import android.util.Log;

import com.cyvinor.common.io.CacheDataIO;
import com.cyvinor.parent.home.main.ui.HomeFg;
import com.umeng.message.PushAgent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeMainPresenter {

  private String TAG = this.getClass().getName();
  private HomeFg mHomeFg;
  private CacheDataIO cacheDataIO;

  public HomeMainPresenter( HomeFg homeFg ) {

    mHomeFg = homeFg;
    cacheDataIO = new CacheDataIO();
  }

  public void setPushTag() {

    Log.d( TAG, "setTag" );
    Observable.create( new Observable.OnSubscribe<String>() {

      // These initializers run when the OnSubscribe is built, on the caller's thread, so the tags
      // read the cached student before the io work starts; schoolId 12 and classId 3 give
      // "school12" and "class3".
      String schoolTag = "school" + cacheDataIO.getChoseStudentFile().getSchoolId();
      String classTag = "class" + cacheDataIO.getChoseStudentFile().getClassId();

      @Override
      public void call( Subscriber<? super String> subscriber ) {

        PushAgent pushAgent = PushAgent.getInstance( mHomeFg.getActivity().getApplicationContext() );
        try {

          // Any exception here is only printed, so nothing is emitted and the main-thread logger
          // below is never reached.
          String responseStr = pushAgent.getTagManager().add( schoolTag, classTag ).toString();
          subscriber.onNext( responseStr );
        }
        catch( Exception e ) {

          e.printStackTrace();
        }
      }
    } ).subscribeOn( Schedulers.io() )
       .observeOn( AndroidSchedulers.mainThread() )
       .subscribe( new Action1<String>() {

         @Override
         public void call( String responseStr ) {

           Log.d( TAG, responseStr );
         }
       } );
  }
}
