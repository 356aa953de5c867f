/*
 * Extends w with one upload call that hands the wrapped listener, a name and a byte payload to a
 * new y request and reports the outcome as an error code.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.thirdparty.O;
import com.iflytek.cloud.thirdparty.w;
import com.iflytek.cloud.thirdparty.y;

/**
 * 上传数据
 * */
public class DataUploader extends w {

	public DataUploader(Context context) {
		super(context);
	}

    @Override
    protected boolean b_()
    {
       return true;
    }

	
	public int uploadData(SpeechListener listener,String name,byte[] userData) {
	
		// Returns 0 on success, the SpeechError's code if one is thrown, or 20999 for any other
		// throwable; either error is also passed to O.a.
		int errorCode = 20999;
		try {
			this.e = new y( a_3, c_3, a("upload") );
			((y)this.e).a(new w.a(listener), name ,userData );
			errorCode = 0;
		} catch( SpeechError e ) {
			errorCode = e.getErrorCode();
			O.a( e );
		} catch( Throwable e ) {
			errorCode = 20999;
			O.a( e );
		}
		return errorCode;
	}

}
