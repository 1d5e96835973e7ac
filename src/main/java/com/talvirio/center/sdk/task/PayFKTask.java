/*
 * Holds a context, a parameter map and a PayFKListener; start() writes the token that UtilTools
 * derives from the DataCenter account into the map under the key "token".
 */
package com.talvirio.center.sdk.task;

import android.content.Context;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.listener.PayFKListener;
import com.talvirio.center.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

public class PayFKTask implements BaseTask{
	private Context mContext;
	private PayFKListener payFKListener;
	private Map<String, String> paramsMap;
	
	public PayFKTask(Context mContext, Map<String, String> paramsMap,
			PayFKListener payFKListener) {
		super();
		this.mContext = mContext;
		// A null map is replaced with an empty HashMap so start() can put into it after this
		// constructor.
		if(paramsMap != null){
			this.paramsMap = paramsMap;
		}else{
			this.paramsMap = new HashMap<String, String>();
		}
		this.payFKListener = payFKListener;
	}
	
	public PayFKTask(){}

	@Override
	public void start() {
		paramsMap.put("token", UtilTools.getTokenByAccount(DataCenter.getInstance().getAccount()));
	}

}
