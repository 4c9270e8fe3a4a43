/*
 * Binds each TileListMessage to an item_talk row: author head, text, image grid, mentioned names,
 * up to three liker names, an inline comment list given a fixed height equal to its content, the
 * like icon, and a delete button shown only on the current user's own messages. Most taps open
 * TalkCommentActivity with the message id, and grid taps open ImagePagerActivity at the tapped
 * image. The like, cancel-like, delete-message and delete-comment requests share one flow. Each
 * builds a params body, sends the payload from getSendMsgAES through a LoadDataTask on a shared
 * thread pool, and parses the JSON reply with Gson. Toasts and refresh-listener calls are then
 * posted back through mHandler, so callers register listeners with the setters to reload data
 * after a server change.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.activity.TalkCommentActivity;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.request.CancelLikeParams;
import com.meldelix.domain.request.DeleteCommentParams;
import com.meldelix.domain.request.DeleteMsgStreamParams;
import com.meldelix.domain.request.LikeParams;
import com.meldelix.domain.request.TileListMessage;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.ActivityGotoUtil;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.MyGridView;
import com.meldelix.view.MyListView;
import com.loveplusplus.demo.image.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 老友圈ListView子条目适配器  解决listview嵌套listview造成的空间不足问题
 */
public class TalkAdapter2 extends BaseAdapter{
	/**
	 * Held by reference from the constructor. getCount treats null as empty, but getItem and
	 * getView index it directly, so it must be non-null once rows are requested.
	 */
	private List<TileListMessage> mListData;
	private LayoutInflater mInflate;
	private Context mContext;
	/**
	 * Read on every bind to compare the logged-in user's id with each message's author id.
	 */
	private  UserDao uDao;
	
	/**
	 * Each request method replaces its params field with a new request object, and then with the
	 * parsed reply. Only the most recent request of each kind is kept.
	 */
	private DeleteMsgStreamParams mDeleteMsgStreamParams;
	private Gson gson =new Gson();
	private DeleteCommentParams mDeleteCommentParams;
	/**
	 * Created without a looper argument, so it binds to the looper of the thread that constructs
	 * the adapter. Posts land there, which makes the UI thread the place to construct it.
	 */
	private Handler mHandler =new Handler(){};
	private CancelLikeParams mCancelLikeParams;
	private LikeParams mLikeParams;
	private boolean isSupport = false;
	private boolean isDeleteSupport = false;
	//刷新监听接口
	RefreshDeleteListen mRefreshDeleteListen;
	RefreshCancelListen mRefreshCancelListen;
	RefreshListen mRefreshListen;
	public interface RefreshDeleteListen{
		void onRefreshListen();
	}
	public interface RefreshCancelListen{
		void onRefreshListen();
	}
	public interface RefreshListen{
		void onRefreshListen();
	}
	/**
	 * The context is kept for inflating and for UserDao. Click handlers and toasts use
	 * UIUtils.getContext() instead.
	 */
	public TalkAdapter2(Context context,List<TileListMessage> data) {
		mListData=data;
		mInflate=LayoutInflater.from(context);
		mContext =context;
		uDao =new UserDao(context);
	}

	@Override
	public int getCount() {
		 // A null list yields zero rows, so the list view never calls getView.
		 return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row reuses its holder from the view tag; findView runs only once per inflated
		// row.
		ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflate.inflate(R.layout.item_talk, parent, false);
            holder.findView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //Viewholder赋值:data
        final TileListMessage data=mListData.get(position);

		ImageUtils.loadImgHead(data.getAuthor_sns_head_img(), data.getAuthor_idcard_head_img(), holder.mImageUser);//头像
		holder.mViewName.setText(data.getAuthor_name());//名字
        holder.mViewProjectName.setText(data.getProject_name());//项目名称
        holder.mViewContent.setText(data.getContent());//内容
        holder.mViewTime.setText(data.getCreate_time());//时间
        
        //评论次数
        if(data.getComment_count()>0){
        	// A positive count shows digits, e.g. 3 gives "3"; zero shows the comment label
        	// instead.
        	holder.mViewCommentNumber.setText(""+data.getComment_count());
        }else if(data.getComment_count()==0){
        	holder.mViewCommentNumber.setText("评论");
        }
        //点赞次数
        if(data.getLike_count()>0){
        	// Same rule as the comment count: 12 likes shows "12", zero shows the like label.
        	holder.mViewSupportNumber.setText(""+data.getLike_count());
        }else if(data.getLike_count()==0){
        	holder.mViewSupportNumber.setText("赞");
        }
        
        //点击评论按钮
        holder.mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reply icon, content text, name layout and head image all open the same
				// screen with the message id and true.
				ActivityGotoUtil.getInstance().GoToActivity(UIUtils.getContext(), TalkCommentActivity.class, data.getMsg_id(),true);
			}
		});
        //点击内容
        holder.mViewContent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityGotoUtil.getInstance().GoToActivity(UIUtils.getContext(), TalkCommentActivity.class, data.getMsg_id(),true);
			}
		});
        //点击名字布局
        holder.mLayoutName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityGotoUtil.getInstance().GoToActivity(UIUtils.getContext(), TalkCommentActivity.class, data.getMsg_id(),true);
			}
		});
        
        //点击头像
        holder.mImageUser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityGotoUtil.getInstance().GoToActivity(UIUtils.getContext(), TalkCommentActivity.class, data.getMsg_id(),true);
			}
		});
        
       //宫格图片
        if(data.getImgs()!=null&&data.getImgs().size()>0){
        	// The grid is shown only for a non-empty image list, and a fresh GridAdapter is built
        	// on every bind.
        	holder.mGridView.setVisibility(View.VISIBLE);
        	GridAdapter adapter=new GridAdapter(UIUtils.getContext(), data.getImgs());
        	holder.mGridView.setAdapter(adapter);
        	adapter.notifyDataSetChanged();
        	//宫格图片item点击查看大图
        	holder.mGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position here is the tapped grid cell, not the row, so the pager opens
					// at that image.
					imageBrower(position, data.getImgs());
				}

				//打开大图浏览页面
				private void imageBrower(int position, ArrayList<ImageThumb> urls) {
					Intent intent = new Intent(UIUtils.getContext(), ImagePagerActivity.class);
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK. Setting it keeps the call working for whatever
					// context UIUtils.getContext returns.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The pager reads the whole image list from "image_urls" and the starting
					// index from "image_index".
					intent.putExtra("image_urls", urls);
					intent.putExtra("image_index", position);
					UIUtils.getContext().startActivity(intent);
				}
        		
			});
        }else{
        	holder.mGridView.setVisibility(View.GONE);
        }

        /**
         * 头部@布局动态显示
         */
        if(data.getAts()!=null&&data.getAts().size()>0){
        	// Names are appended into holder.atName with a comma after each entry except the last,
        	// and null names are skipped. For example, A, B, C gives "A,B,C".
        	holder.mLayoutAt.setVisibility(View.VISIBLE);
        	for(int i=0;i<data.getAts().size();i++){
        		if(i==(data.getAts().size()-1)){
        			if(data.getAts().get(i).getUser_name()==null){
        				holder.atName=""+holder.atName;
        			}else{
        				holder.atName=holder.atName+data.getAts().get(i).getUser_name();
        			}
        		}else{
        			if(data.getAts().get(i).getUser_name()==null){
        				holder.atName=""+holder.atName;
        			}else{
        				holder.atName=holder.atName+data.getAts().get(i).getUser_name()+",";
        			}
        		}
        	}
        	
        	holder.mViewAtName.setText(holder.atName);
        	// The holder is reused across rows, so the buffer is cleared after display. Without
        	// this, the next row bound to this holder would start with these names.
        	holder.atName="";
        }else{
        	holder.mLayoutAt.setVisibility(View.GONE);
        }
        
        /**
         * 点赞布局动态显示
         */
        if(data.getLikes().size()==0){
        	// With no likes the liker section is hidden. getLikes() is read without a null check,
        	// so the data must supply a list.
        	holder.mLayoutNoSupport.setVisibility(View.GONE);
        }else{
        	holder.mLayoutNoSupport.setVisibility(View.VISIBLE);
        	// Up to three likers are all listed and the "more" layout is hidden. Above three, only
        	// the first three are listed and mLayoutLess is shown: 5 likes lists "A,B,C".
        	if(data.getLikes().size()<=3){
        		holder.mLayoutLess.setVisibility(View.GONE);
        		for(int i=0;i<data.getLikes().size();i++){
        			if(i==(data.getLikes().size()-1)){
        				if(data.getLikes().get(i).getAuthor_name()==null){
        					holder.supportName=""+holder.supportName;
        				}else{
        					holder.supportName=holder.supportName+data.getLikes().get(i).getAuthor_name();
        				}
        			}else{
        				if(data.getLikes().get(i).getAuthor_name()==null){
        					holder.supportName=""+holder.supportName;
        				}else{
        					holder.supportName=holder.supportName+data.getLikes().get(i).getAuthor_name()+",";
        				}
        			}
        		}
        	}else{
        		holder.mLayoutLess.setVisibility(View.VISIBLE);
        		// Exactly the first three likers are read, and index 2 is the last one, so it gets
        		// no trailing comma.
        		for(int i=0;i<3;i++){
        			if(i==2){
        				if(data.getLikes().get(i).getAuthor_name()==null){
        					holder.supportName=""+holder.supportName;
        				}else{
        					holder.supportName=holder.supportName+data.getLikes().get(i).getAuthor_name();
        				}
        			}else{
        				if(data.getLikes().get(i).getAuthor_name()==null){
        					holder.supportName=""+holder.supportName;
        				}else{
        					holder.supportName=holder.supportName+data.getLikes().get(i).getAuthor_name()+",";
        				}
        			}
        		}
        	}
        	// This shows the total like_count, not how many names were listed. For example, 5
        	// likes shows 5 beside "A,B,C".
        	holder.mViewSupportNumber2.setText(""+data.getLike_count());
        	holder.mViewAllName.setText(holder.supportName);
        	// Cleared for the same reason as atName, so names do not carry over to the next row
        	// using this holder.
        	holder.supportName="";
        }
       // The listener is set on every bind whether or not the layout is visible.
       holder.mLayoutLess.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityGotoUtil.getInstance().GoToActivity(UIUtils.getContext(), TalkCommentActivity.class,data.getMsg_id(),true);
			}
		});
      //找到评论的ListView  item_lv_comment
        holder.mViewCommentList=(MyListView) convertView.findViewById(R.id.item_lv_comment); 
        // All comments are bound, then the list is given a fixed height equal to the sum of its
        // rows. Each row is measured with measure(0, 0), meaning an UNSPECIFIED spec, and the
        // dividers are added on top.
        if(data.getComments()!=null&&data.getComments().size()>0){
        	ItemCommentAdapter adapter=new ItemCommentAdapter(null, data.getComments());
			holder.mViewCommentList.setAdapter(adapter);
			// Example: three rows measuring 40px each with a 2px divider give 120 plus 2×2
			// dividers, so 124px.
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, holder.mViewCommentList);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
		    }
			ViewGroup.LayoutParams params = holder.mViewCommentList.getLayoutParams();
		    // getCount here equals the adapter's count, so there is one divider between each pair
		    // of rows.
		    params.height = totalHeight + (holder.mViewCommentList.getDividerHeight() * (holder.mViewCommentList.getCount() - 1));
		    holder.mViewCommentList.setLayoutParams(params);
        }
        /**
         * 动态加载评论布局（是否有评论、评论的总数等）,和点击评论布局
         */
        if(data.getComment_count()==0){
        	// Zero comments hides the section, and 1 to 5 shows it without the "see all" layout.
        	// Above 5 it shows that layout with the total, so 8 comments shows "8".
        	holder.mLayoutNoComment.setVisibility(View.GONE);
        }else if(data.getComment_count()<=5&&data.getComment_count()>0){
        	holder.mLayoutNoComment.setVisibility(View.VISIBLE);
        	holder.mLayoutMore.setVisibility(View.GONE);
        	
        }else if(data.getComment_count()>5){
        	holder.mLayoutNoComment.setVisibility(View.VISIBLE);
        	holder.mLayoutMore.setVisibility(View.VISIBLE);
        	holder.mViewCommentNumber2.setText(""+data.getComment_count());
        }
        
        // Tapping the liker names opens the comment screen with false as the last argument; the
        // other taps pass true.
        holder.mViewAllName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityGotoUtil.getInstance().GoToActivity(UIUtils.getContext(), TalkCommentActivity.class,data.getMsg_id(),false);
			}
		});
        holder.mLayoutMore.setOnClickListener(new OnClickListener() {
        		
			@Override
			public void onClick(View v) {
				ActivityGotoUtil.getInstance().GoToActivity(UIUtils.getContext(), TalkCommentActivity.class,data.getMsg_id(),true);
			}
		});
        
        /**
         * 动态设置点赞状态
         */
        if(data.getLike_status()==1){
        	// like_status 1 shows the selected icon and 0 the plain one.
        	holder.mViewSupport.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.support_selected));
        }else if(data.getLike_status()==0){
        	holder.mViewSupport.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.support));
        }
        //点击赞图标和点赞区域
        holder.mLayoutToSupport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The choice uses the status stored in the row data, which these requests don't
				// change locally. The icon and next tap's choice only change once the caller
				// reloads data through a refresh listener.
				if(data.getLike_status()==1){
					//判断点赞状态，=1为已经点赞，=0为未点赞
					requestDeleteSupport(data.getMsg_id());
				}else if(data.getLike_status()==0){
					requestSupport(data.getMsg_id());
				}
			}
		});
        holder.mLayoutToComment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityGotoUtil.getInstance().GoToActivity(UIUtils.getContext(), TalkCommentActivity.class, data.getMsg_id(),true);
			}
		});
        
        /**
         * 删除功能动态加载
         */
        if(Integer.parseInt(uDao.getUser().getUser_id())==data.getAuthor_id()){
        	// Shown only when the logged-in user's id, parsed as an int, equals the author id.
        	// parseInt throws NumberFormatException if the stored id is not numeric.
        	holder.mViewDelete.setVisibility(View.VISIBLE);
        	holder.mViewDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// After a reply, the delete listener is asked to refresh the page.
					requestDeleteMsg(data.getMsg_id());//删除老友圈,刷新页面
				}
			});
        }else{
        	holder.mViewDelete.setVisibility(View.GONE);
        }
		return convertView;
	}

	/**
	 * 删除老友圈
	 * @param msgid  老友圈Id
	 */
	protected void requestDeleteMsg(int msgid) {
		// Sends the deleteMsgStream request for one message id. A result_code of "0" only fires
		// the delete listener. Any other code fires it too and toasts the server's result_msg. A
		// network error toasts a fixed message without refreshing.
		mDeleteMsgStreamParams =new DeleteMsgStreamParams("hgeMsgStreamComponent.deleteMsgStream");
		DeleteMsgStreamParams.ReqBody body =mDeleteMsgStreamParams.new ReqBody();
		body.setMsg_id(msgid);
		byte[] data =mDeleteMsgStreamParams.getSendMsgAES(body);
		
		LoadDataTask task =new LoadDataTask(data, new MyStringRequest2.OnSuccess() {
			
			@Override
			public void getData(String response) {
				// Kept in a final local so the posted runnable reads this reply, not whatever the
				// field holds when it runs.
				final DeleteMsgStreamParams reply=gson.fromJson(response, DeleteMsgStreamParams.class);
				mDeleteMsgStreamParams=reply;
				// result_code is compared as a string. A reply without a body or result_code would
				// throw here.
				if(reply.getBody().result_code.equals("0")){
					// UI work is posted through mHandler, so toasts and listeners run on its
					// looper rather than on whichever thread delivers the reply.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mRefreshDeleteListen!=null){
								mRefreshDeleteListen.onRefreshListen();
							}
						}
					});
				}else{
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(mRefreshDeleteListen!=null){
								mRefreshDeleteListen.onRefreshListen();
							}
							Toast.makeText(UIUtils.getContext(), reply.getBody().result_msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}, new MyStringRequest2.OnError() {
			
			@Override
			public void onError(Exception e) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(UIUtils.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// Queued on the shared pool, so the method returns before any reply arrives.
		ThreadPoolFact.getNormalPool().execute(task);
		
	}

	/**
	 * 删除评论
	 * @param commentid
	 */
	protected void requestDeleteComment(int commentid) {
		// Sends the deleteComment request for one comment id. Both outcomes fire the delete
		// listener and toast result_msg, and a network error toasts a fixed message.
		mDeleteCommentParams=new DeleteCommentParams("hgeMsgStreamComponent.deleteComment");
		DeleteCommentParams.ReqBody body=mDeleteCommentParams.new ReqBody();
		body.setComment_id(commentid);
		byte[] data=mDeleteCommentParams.getSendMsgAES(body);
		LoadDataTask task=new LoadDataTask(data, new MyStringRequest2.OnSuccess() {
			
			@Override
			public void getData(String response) {
				// The runnables below read this field when they run, not when the reply was
				// parsed.
				mDeleteCommentParams=gson.fromJson(response, DeleteCommentParams.class);
				if(mDeleteCommentParams.getBody().result_code.equals("0")){
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(mRefreshDeleteListen!=null){
								mRefreshDeleteListen.onRefreshListen();
							}
							Toast.makeText(UIUtils.getContext(), mDeleteCommentParams.getBody().result_msg, Toast.LENGTH_SHORT).show();;;
						}
					});
				}else{
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(mRefreshDeleteListen!=null){
								mRefreshDeleteListen.onRefreshListen();
							}
							Toast.makeText(UIUtils.getContext(), mDeleteCommentParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}, new MyStringRequest2.OnError() {
			
			@Override
			public void onError(Exception e) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(UIUtils.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		ThreadPoolFact.getNormalPool().execute(task);
	}
	
	/**
	 * 取消赞
	 * @param msgid
	 */
	protected void requestDeleteSupport(int msgid) {
		// Sends the cancelLike request. Success fires mRefreshCancelListen with a fixed toast;
		// failure and network errors only toast.
		mCancelLikeParams =new CancelLikeParams("hgeMsgStreamComponent.cancelLike");
		CancelLikeParams.ReqBody body=mCancelLikeParams.new ReqBody();
		body.setMsg_id(msgid);
		byte[] data=mCancelLikeParams.getSendMsgAES(body);
		LoadDataTask task=new LoadDataTask(data, new MyStringRequest2.OnSuccess() {
			
			@Override
			public void getData(String response) {
				// The field becomes the parsed reply, so its body's result_code decides the
				// branch.
				mCancelLikeParams=gson.fromJson(response, CancelLikeParams.class);
				if(mCancelLikeParams.getBody().result_code.equals("0")){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mRefreshCancelListen!=null){
								mRefreshCancelListen.onRefreshListen();
							}
							Toast.makeText(UIUtils.getContext(), "取消成功", Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(UIUtils.getContext(), "取消失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}, new MyStringRequest2.OnError() {
			
			@Override
			public void onError(Exception e) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(UIUtils.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		ThreadPoolFact.getNormalPool().execute(task);
	}
	
	/**
	 * 点赞操作
	 * @param msg_id
	 */
	private void requestSupport(int msg_id) {
		// Sends the like request. Success fires mRefreshListen with a toast; failure and network
		// errors only toast.
		mLikeParams=new LikeParams("hgeMsgStreamComponent.like");
		LikeParams.ReqBody body=mLikeParams.new ReqBody();
		body.setMsg_id(msg_id);
		byte[] data=mLikeParams.getSendMsgAES(body);
		LoadDataTask task=new LoadDataTask(data, new MyStringRequest2.OnSuccess() {

			@Override
			public void getData(String response) {
				// The parsed reply replaces the request object, and its result_code decides the
				// branch.
				mLikeParams=gson.fromJson(response, LikeParams.class);
				if(mLikeParams.getBody().result_code.equals("0")){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mRefreshListen!=null){
								mRefreshListen.onRefreshListen();
							}
							Toast.makeText(UIUtils.getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(UIUtils.getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}, new MyStringRequest2.OnError() {
			@Override
			public void onError(Exception e) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UIUtils.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		ThreadPoolFact.getNormalPool().execute(task);
	}

	/**
	 * Any listener may stay null; every call site checks before invoking.
	 */
	public void setRefreshDeleteListen(RefreshDeleteListen mRefreshDeleteListen) {
		this.mRefreshDeleteListen = mRefreshDeleteListen;
	}

	public void setRefreshCancelListen(RefreshCancelListen mRefreshCancelListen) {
		this.mRefreshCancelListen = mRefreshCancelListen;
	}

	public void setRefreshListen(RefreshListen mRefreshListen) {
		this.mRefreshListen = mRefreshListen;
	}
//封装ViewHolder
	private class ViewHolder {
		/**
		 * Views found once per inflated row by findView and rebound on every getView call.
		 */
		TextView mViewName, mViewProjectName, mViewContent, mViewTime,
				mViewCommentNumber, mViewSupportNumber, mViewCommentNumber2,
				mViewSupportNumber2, mViewAllName, mViewDelete, mViewAtName;
		ImageView mImageUser, mViewSupport,mImageView;
		LinearLayout mLayoutNoComment, mLayoutNoSupport,mLayoutLess,mLayoutAt,mLayoutMore,mLayoutToComment,mLayoutToSupport,
					mLayoutComment;
		MyGridView mGridView;
		MyListView mViewCommentList;
		RelativeLayout mLayoutName;
		/**
		 * Scratch buffers that getView fills while building name lists and clears after each use.
		 */
		String supportName="";
		String atName="";
		/**
		 * Looks up the row's views by id. mViewCommentList is not set here; getView looks it up
		 * again on each bind.
		 */
		private void findView(View convertView){
			mImageUser = (ImageView) convertView.findViewById(R.id.item_talk_image);
			mViewName = (TextView) convertView.findViewById(R.id.item_talk_name);
			mViewProjectName = (TextView) convertView.findViewById(R.id.item_talk_project);
			mViewContent = (TextView) convertView.findViewById(R.id.item_talk_content);
			mViewTime = (TextView) convertView.findViewById(R.id.item_talk_time);
			mViewCommentNumber = (TextView) convertView.findViewById(R.id.item_talk_number);
			mViewCommentNumber2 = (TextView) convertView.findViewById(R.id.item_all_comment);
			mViewSupportNumber = (TextView) convertView.findViewById(R.id.item_talk_support);
			mViewSupportNumber2 = (TextView) convertView.findViewById(R.id.item_SupportNumber);
			mViewAllName = (TextView) convertView.findViewById(R.id.item_allname);
			mViewDelete = (TextView) convertView.findViewById(R.id.item_talk_time_delete);
			mLayoutNoComment = (LinearLayout) convertView.findViewById(R.id.ll_no_comment);
			mLayoutNoSupport = (LinearLayout) convertView.findViewById(R.id.ll_nosupport);
			mLayoutMore = (LinearLayout) convertView.findViewById(R.id.item_check_all);
			mViewSupport = (ImageView) convertView.findViewById(R.id.click_support);
			mGridView = (MyGridView) convertView.findViewById(R.id.gridview_image);
			mLayoutAt = (LinearLayout) convertView.findViewById(R.id.ll_at);
			mViewAtName = (TextView) convertView.findViewById(R.id.at_allname);
			mLayoutLess = (LinearLayout) convertView.findViewById(R.id.ll_lessthree);
			mImageView = (ImageView) convertView.findViewById(R.id.item_talk_reply);
			mLayoutToComment = (LinearLayout) convertView.findViewById(R.id.ll_tocomment);
			mLayoutToSupport = (LinearLayout) convertView.findViewById(R.id.ll_tosupport);
			mLayoutName=(RelativeLayout) convertView.findViewById(R.id.rl_name);
		}
	}
}
