/*
 * Configures the Umeng social SDK's shared share controller with one image, title, text and link,
 * then opens the share panel. QQ, QZone and Sina are always offered. WeChat and WeChat Moments are
 * added only when the WEIXIN_ID string resource is non-empty, and email, SMS, Renren and Douban
 * are removed. getOnSensorListener supplies a shake-sensor listener that only reacts to cancel.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEvent;
import android.widget.Toast;

import com.veldeza.xhdc.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class ShareManager
{

	  /**
	   * One static controller serves every ShareManager, so each share call overwrites the image,
	   * content and platform setup left by the previous one.
	   */
	  private static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
					RequestType.SOCIAL);
		private UMImage uiImage;
		private String title;
		private String content;
		private String url;
		public ShareManager(UMImage uiImage,String tilte,String content,String url)
		{
			this.uiImage=uiImage;
			this.title=tilte;
			this.content=content;
			this.url=url;
		}
		public void share(final Activity activity)
		{
			mController.setShareImage(uiImage);
			mController.setShareContent(content);
			
			// 设置QQ平台SSO
			String appId="YOUR_QQ_APP_ID";
			mController.getConfig().supportQQPlatform(activity, appId, url);
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(content);
			qqShareContent.setTitle(title);
			// QQ shares always show the app logo, while QZone, WeChat and Moments use the supplied
			// uiImage.
			qqShareContent.setShareImage(new UMImage(activity,
					R.drawable.app_logo));
			qqShareContent.setTargetUrl(url);
			mController.setShareMedia(qqShareContent);
			// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID
			QZoneSsoHandler mQZoneSsoHandler = new QZoneSsoHandler(activity,"YOUR_QQ_APP_ID");
			mController.getConfig().setSsoHandler(mQZoneSsoHandler);
			QZoneShareContent qzone = new QZoneShareContent();
			// 设置分享文字
			qzone.setShareContent(content);
			// 设置点击消息的跳转URL
			qzone.setTargetUrl(url);
			// 设置分享内容的标题
			qzone.setTitle(title);
			// 设置分享图片
			qzone.setShareImage(uiImage);
			mController.setShareMedia(qzone);
			WeiXinShareContent weixinContent = new WeiXinShareContent(uiImage);
			weixinContent.setShareContent(content);
			weixinContent.setAppWebSite(url);
			weixinContent.setTitle(title);
			mController.setShareMedia(weixinContent);
			String appID = activity.getString(R.string.WEIXIN_ID);
			// An empty WEIXIN_ID skips WeChat registration and Moments content entirely.
			if (!appID.equals(""))
			{
				UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(activity, appID,  url);
				wxHandler.setWXTitle(title);
				// 支持微信朋友圈
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(content);
				circleMedia.setTitle(title);
				circleMedia.setShareImage(uiImage);
				mController.setShareMedia(circleMedia);
				mController.getConfig().supportWXCirclePlatform(activity, appID,
						url);
			}
			mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL,	SHARE_MEDIA.SMS);
			mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN);
			// WeChat friends and moments are in the order only when WEIXIN_ID is set, as above.
			if (!appID.equals(""))
			{
				// The panel order lists WeChat entries only when they were registered above.
				// Otherwise it is QQ, QZone, Tencent, Sina.
				mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
			} else
				mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE,SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
			
			mController.openShare(activity, false);
		}
		
		public static UMSensor.OnSensorListener getOnSensorListener(final Context context){
			return new UMSensor.OnSensorListener() {
								
				@Override
				public void onStart() {
					
				}
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				}
				@Override
				public void onActionComplete(SensorEvent event) {
					
				}
				@Override
				public void onButtonClick(UMSensor.WhitchButton button) {
					if(button==UMSensor.WhitchButton.BUTTON_CANCEL){
						Toast.makeText(
								context, 
								context.getString(R.string.share_cancel),
								Toast.LENGTH_SHORT).show();
					}
				}
			};
		}
			
}
