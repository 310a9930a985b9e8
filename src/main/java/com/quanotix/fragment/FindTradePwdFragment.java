/*
 * Recovers the password in two steps on one screen. step1 asks for the code, and only when the
 * server accepts it does send hide step1 and show step2. There the new password is checked
 * locally, encrypted with DataHandler.encrypt3DES and sent with the same phone and code. Both
 * requests go through send, which shows the server's message for any error code other than -1. The
 * phone comes from the PhoMail argument.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.VUtil;
import com.veldeza.xhdc.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Recovers the trade password with a code sent to the user's mobile: the code is sent (OPT 4) and
 * checked (OPT 5), then the new trade password, entered twice, is set (OPT 293) and the screen
 * closes.
 */
public class FindTradePwdFragment extends Fragment implements View.OnClickListener {

	/** Mode: find the trade password. */
	public static final int findTransPW = 1;

	private String phone;
	private RequestQueue queue;
	private View step1, step2;
	private EditText code, pwd, pwdRe;

	/**
	 * The fragment must be built here, because onCreateView reads PhoMail from the arguments this
	 * puts in place.
	 */
	public static Fragment getNewInstance(int mode, String phoneOrMail) {
		FindTradePwdFragment f = new FindTradePwdFragment();
		Bundle b = new Bundle();
		b.putInt("mode", mode);
		b.putString("PhoMail", phoneOrMail);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_findtpd2, container, false);
		phone = getArguments().getString("PhoMail");
		queue = Volley.newRequestQueue(getActivity());
		((TextView) v.findViewById(R.id.findtpd_phone)).setText("验证码将发送至" + VUtil.phoneString(phone));
		step1 = v.findViewById(R.id.findtpd_step1);
		step2 = v.findViewById(R.id.findtpd_step2);
		code = (EditText) v.findViewById(R.id.findtpd_code);
		pwd = (EditText) v.findViewById(R.id.findtpd_pwd);
		pwdRe = (EditText) v.findViewById(R.id.findtpd_pwd_re);
		v.findViewById(R.id.findtpd_getcode).setOnClickListener(this);
		v.findViewById(R.id.findtpd_next).setOnClickListener(this);
		v.findViewById(R.id.findtpd_ok).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findtpd_getcode:
			ComAsk.getVerifyCode(phone, getActivity(), (Button) v);
			break;
		case R.id.findtpd_next:
			// Only an empty code is rejected locally; whether the code is correct is left to the
			// OPT 5 check.
			if (code.getText().toString().trim().length() == 0) {
				ToastManager.showShort(getActivity(), "请输入短信验证码");
				return;
			}
			Map<String, String> check = DataHandler.getParameters("5");
			check.put("cellPhone", phone);
			check.put("randomCode", code.getText().toString().trim());
			// last is false, so success moves the screen on to step2 instead of closing it.
			send(check, false);
			break;
		case R.id.findtpd_ok:
			String p = pwd.getText().toString();
			// The checks run in order and only the first failure is shown: blank, then 6-16
			// non-space characters, then a match with the untrimmed repeat. For example "abc"
			// fails the second check, and "abcdef" against "abcdeg" fails the third.
			if (p.trim().equals("")) {
				ToastManager.showShort(getActivity(), "请输入新交易密码");
			} else if (!StringManager.isLoginPwdLegal(p)) {
				ToastManager.showShort(getActivity(), "请输入6-16位字符组成的密码(不包含空格)");
			} else if (!p.equals(pwdRe.getText().toString())) {
				ToastManager.showShort(getActivity(), "两次输入的密码不一致");
			} else {
				Map<String, String> set = DataHandler.getParameters("293");
				set.put("cellPhone", phone);
				// The code is read again from its field, so the field must still hold the code
				// that passed step 1 while step1 is hidden.
				set.put("randomCode", code.getText().toString().trim());
				// Only the password is encrypted; the phone and the code go as entered.
				set.put("dealPwd", DataHandler.encrypt3DES(p));
				send(set, true);
			}
			break;
		default:
			break;
		}
	}

	/** On success the code step gives way to the password step, or the set password closes the screen. */
	private void send(Map<String, String> p, final boolean last) {
		queue.add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				// The reply can arrive after the fragment has left its activity; getActivity() is
				// then null and the reply is dropped.
				if (getActivity() == null) {
					return;
				}
				// -1 is success; a reply with no error field gets ConstantManager.ERROR from
				// getError and so counts as a failure.
				if (JSONManager.getError(jo) != -1) {
					ToastManager.showShort(getActivity(), JSONManager.getMsg(jo));
				} else if (last) {
					ToastManager.showShort(getActivity(), JSONManager.getMsg(jo));
					getActivity().finish();
				} else {
					step1.setVisibility(View.GONE);
					step2.setVisibility(View.VISIBLE);
				}
			}
		}, DataHandler.getErrorListener(getActivity())));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue made in onCreateView when the view is destroyed.
		queue.stop();
	}
}
