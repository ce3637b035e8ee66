/*
 * Builds, shows and cancels status-bar notifications for incoming push messages. A message enters
 * through show, which moves the work off the push service's thread. handle then optionally
 * prepares the message and downloads its media or image into a per-message directory. Media
 * messages are broadcast; the others go to showNotification. That method takes one of two paths: a
 * style builder for rich messages that ask for both sound and alert, or buildNotification for
 * everything else, which may wait on an icon download. A static queue of shown ids, shared by
 * every call, lets the oldest notifications be cancelled once a stored limit is passed.
 */
package com.pa.manager.social;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.zip.Adler32;

public final class NotificationHelper
{
  /**
   * Lookup table filled once by the static initializer. Every strings[n] below depends on this
   * fixed slot order.
   */
  private static final String[] strings;
  /**
   * FIFO of ids shown through the rich path, oldest at the head. cancelOldest and showNotification
   * trim it by polling from the front.
   */
  private static Queue pendingIds = new LinkedList();

  // Decodes the string table (each string is XORed with a 5-byte key)
  static
  {
    // There is one slot per state, from the initial default branch (state -1, slot 0) through
    // state 39 (slot 40).
    String[] decoded = new String[41];
    int index = 0;
    String encoded = "";
    // A state of -1 sends the first finished string to the default branch. Each later state stores
    // its string and moves both index and state one step forward.
    int state = -1;
    outer: while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int mode;
      // mode 0 decodes one character, and mode 1 checks whether the whole array is done. A longer
      // string starts in mode 1, finds pos below length, and switches to mode 0 at the bottom of
      // the loop, so characters are decoded one per round trip.
      if (length <= 1)
        mode = 0;
      else
        mode = 1;
      while (true)
      {
        if (mode == 0)
        {
          int keyPos = pos;
          char[] buffer = chars;
          while (true)
          {
            char c = buffer[pos];
            int key;
            // The key value is picked by position modulo 5, so the key repeats every five
            // characters; position 7, for example, uses the case for 7 % 5 = 2.
            switch (keyPos % 5)
            {
            case 0:
              key = 66;
              break;
            case 1:
              key = 73;
              break;
            case 2:
              key = 112;
              break;
            case 3:
              key = 72;
              break;
            default:
              key = 4;
              break;
            }
            buffer[pos] = (char)(key ^ c);
            pos = keyPos + 1;
            // For any non-empty array this breaks after a single character, handing control back
            // to the mode 1 length check.
            if (length != 0)
              break;
            buffer = chars;
            keyPos = pos;
            pos = length;
          }
          mode = 1;
          continue;
        }
        // Once pos reaches length, every character has been XORed in place and the array is turned
        // into the finished string.
        if (length <= pos)
        {
          // Interning makes the decoded value share identity with any equal literal or interned
          // string.
          String value = new String(chars).intern();
          switch (state)
          {
          case 0:
            decoded[index] = value;
            index = 2;
            encoded = "";
            state = 1;
            continue outer;
          case 1:
            decoded[index] = value;
            index = 3;
            encoded = "";
            state = 2;
            continue outer;
          case 2:
            decoded[index] = value;
            index = 4;
            encoded = "";
            state = 3;
            continue outer;
          case 3:
            decoded[index] = value;
            index = 5;
            encoded = "";
            state = 4;
            continue outer;
          case 4:
            decoded[index] = value;
            index = 6;
            encoded = "";
            state = 5;
            continue outer;
          case 5:
            decoded[index] = value;
            index = 7;
            encoded = "";
            state = 6;
            continue outer;
          case 6:
            decoded[index] = value;
            index = 8;
            encoded = "";
            state = 7;
            continue outer;
          case 7:
            decoded[index] = value;
            index = 9;
            encoded = "";
            state = 8;
            continue outer;
          case 8:
            decoded[index] = value;
            index = 10;
            encoded = "";
            state = 9;
            continue outer;
          case 9:
            decoded[index] = value;
            index = 11;
            encoded = "";
            state = 10;
            continue outer;
          case 10:
            decoded[index] = value;
            index = 12;
            encoded = "";
            state = 11;
            continue outer;
          case 11:
            decoded[index] = value;
            index = 13;
            encoded = "";
            state = 12;
            continue outer;
          case 12:
            decoded[index] = value;
            index = 14;
            encoded = "";
            state = 13;
            continue outer;
          case 13:
            decoded[index] = value;
            index = 15;
            encoded = "";
            state = 14;
            continue outer;
          case 14:
            decoded[index] = value;
            index = 16;
            encoded = "";
            state = 15;
            continue outer;
          case 15:
            decoded[index] = value;
            index = 17;
            encoded = "";
            state = 16;
            continue outer;
          case 16:
            decoded[index] = value;
            index = 18;
            encoded = "";
            state = 17;
            continue outer;
          case 17:
            decoded[index] = value;
            index = 19;
            encoded = "";
            state = 18;
            continue outer;
          case 18:
            decoded[index] = value;
            index = 20;
            encoded = "";
            state = 19;
            continue outer;
          case 19:
            decoded[index] = value;
            index = 21;
            encoded = "";
            state = 20;
            continue outer;
          case 20:
            decoded[index] = value;
            index = 22;
            encoded = "";
            state = 21;
            continue outer;
          case 21:
            decoded[index] = value;
            index = 23;
            encoded = "";
            state = 22;
            continue outer;
          case 22:
            decoded[index] = value;
            index = 24;
            encoded = "";
            state = 23;
            continue outer;
          case 23:
            decoded[index] = value;
            index = 25;
            encoded = "";
            state = 24;
            continue outer;
          case 24:
            decoded[index] = value;
            index = 26;
            encoded = "";
            state = 25;
            continue outer;
          case 25:
            decoded[index] = value;
            index = 27;
            encoded = "";
            state = 26;
            continue outer;
          case 26:
            decoded[index] = value;
            index = 28;
            encoded = "";
            state = 27;
            continue outer;
          case 27:
            decoded[index] = value;
            index = 29;
            encoded = "";
            state = 28;
            continue outer;
          case 28:
            decoded[index] = value;
            index = 30;
            encoded = "";
            state = 29;
            continue outer;
          case 29:
            decoded[index] = value;
            index = 31;
            encoded = "";
            state = 30;
            continue outer;
          case 30:
            decoded[index] = value;
            index = 32;
            encoded = "";
            state = 31;
            continue outer;
          case 31:
            decoded[index] = value;
            index = 33;
            encoded = "";
            state = 32;
            continue outer;
          case 32:
            decoded[index] = value;
            index = 34;
            encoded = "";
            state = 33;
            continue outer;
          case 33:
            decoded[index] = value;
            index = 35;
            encoded = "";
            state = 34;
            continue outer;
          case 34:
            decoded[index] = value;
            index = 36;
            encoded = "";
            state = 35;
            continue outer;
          case 35:
            decoded[index] = value;
            index = 37;
            encoded = "";
            state = 36;
            continue outer;
          case 36:
            decoded[index] = value;
            index = 38;
            encoded = "";
            state = 37;
            continue outer;
          case 37:
            decoded[index] = value;
            index = 39;
            encoded = "";
            state = 38;
            continue outer;
          case 38:
            decoded[index] = value;
            index = 40;
            encoded = "";
            state = 39;
            continue outer;
          case 39:
            decoded[index] = value;
            // The final field is assigned only after the last slot is written, so no code sees a
            // partially filled table.
            strings = decoded;
            break outer;
          default:
            decoded[index] = value;
            index = 1;
            encoded = "";
            state = 0;
            continue outer;
          }
        }
        mode = 0;
      }
    }
  }

  /**
   * Maps a message icon type to a drawable id. Types 0, 2 and 3 use fixed platform icons, and any
   * other type keeps the share icon. Type -1 reads an app resource id through getConstants.
   */
  public static int getDefaultIcon(int type)
  {
    int icon = android.R.drawable.ic_menu_share;
    switch (type)
    {
    case -1:
      {
        HashMap constants = getConstants(strings[14], new String[] { strings[13] });
        try
        {
          // If the key is missing, unboxing null throws. The catch then sets 0, so the star
          // fallback below applies, just as it does for a non-positive id.
          icon = (Integer)constants.get(strings[13]);
        }
        catch (Exception e)
        {
          icon = 0;
          Logger.warnDetail();
        }
        if (icon <= 0)
          icon = android.R.drawable.star_big_on;
        break;
      }
    case 0:
      icon = android.R.drawable.sym_action_email;
      break;
    case 2:
      icon = android.R.drawable.star_big_on;
      break;
    case 3:
      icon = android.R.drawable.ic_menu_gallery;
      break;
    default:
      break;
    }
    return icon;
  }

  /**
   * A non-empty overrideMessageId takes precedence, so messages that share it map to the same id
   * and replace each other's notification.
   */
  public static int getNotificationId(PushMessage message, int offset)
  {
    String key = message.messageId;
    if (!StringUtils.isEmpty(message.overrideMessageId))
      key = message.overrideMessageId;
    return toNotificationId(key, offset);
  }

  /**
   * Turns a key into a NotificationManager id. An empty or null key gives 0. A numeric key is
   * parsed directly and ignores offset, so "42" gives 42 at every offset.
   */
  private static int toNotificationId(String key, int offset)
  {
    int id;
    if (TextUtils.isEmpty(key))
    {
      Logger.debug();
      id = 0;
    }
    else
    {
      try
      {
        id = Integer.valueOf(key);
      }
      catch (Exception e)
      {
        Logger.warnDetail();
        // Non-numeric keys are hashed with Adler-32 over their bytes in the platform charset. The
        // 32-bit value is cast to int and made non-negative, then 13889152 × offset is added, so
        // offset 1 yields an id 13889152 higher than offset 0 for the same key.
        Adler32 checksum = new Adler32();
        checksum.update(key.getBytes());
        int hash = (int)checksum.getValue();
        id = (hash < 0 ? Math.abs(hash) : hash) + 13889152 * offset;
        // If adding the offset overflows past Integer.MAX_VALUE, the sum wraps negative and is
        // flipped back with abs.
        if (id < 0)
          id = Math.abs(id);
      }
    }
    return id;
  }

  /**
   * Returns a classic Notification, or null when a picture was requested but could not be shown;
   * showNotification logs the null and skips notify.
   */
  public static Notification buildNotification(Context context, int requestCode, Intent intent, PushMessage message, boolean useAppIcon, boolean isBroadcast)
  {
    int appIcon;
    if (useAppIcon)
    {
      Logger.debug();
      try
      {
        appIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), 256).applicationInfo.icon;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        appIcon = -1;
        Logger.error();
      }
    }
    else
    {
      appIcon = -1;
    }
    // -1 is the sentinel for "no app icon", either because it was not requested or because the
    // package lookup failed, and it selects the type-based default.
    int icon = appIcon < 0 ? getDefaultIcon(message.iconType) : appIcon;
    Notification notification = new Notification();
    notification.when = System.currentTimeMillis();
    notification.icon = icon;
    notification.tickerText = message.content;
    notification.flags = getFlags(message.flagType);
    int defaults;
    // Values follow the Notification DEFAULT_* bits: -1 is DEFAULT_ALL, 1 is sound, 2 is vibrate
    // and 4 is lights. Unknown types fall back to lights.
    switch (message.defaultsType)
    {
    case 0:
      defaults = -1;
      break;
    case 1:
      defaults = 1;
      break;
    case 2:
      defaults = 2;
      break;
    case 3:
      defaults = 4;
      break;
    default:
      defaults = 4;
      break;
    }
    notification.defaults = defaults;
    if (message.useSound)
    {
      // useSound overrides the choice with sound plus vibrate (1 | 2 = 3). Quiet mode then clears
      // it to no defaults.
      notification.defaults = 3;
      if (DeviceUtils.isQuietMode(context))
        notification.defaults = 0;
    }
    PendingIntent pendingIntent;
    // 134217728 is FLAG_UPDATE_CURRENT, so an existing PendingIntent with the same request code
    // and intent has its extras replaced.
    if (isBroadcast)
      pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 134217728);
    else
      pendingIntent = PendingIntent.getActivity(context, requestCode, intent, 134217728);
    // With a picture path, the content view is a custom RemoteViews layout showing the decoded
    // bitmap. A null bitmap, a missing or non-positive resource id, or any exception makes the
    // whole result null.
    if (!StringUtils.isEmpty(message.picturePath))
    {
      try
      {
        Bitmap bitmap = BitmapFactory.decodeFile(message.picturePath);
        if (bitmap != null)
        {
          Integer imageViewId = (Integer)getConstants(strings[9], new String[] { strings[11] }).get(strings[11]);
          Integer layoutId = (Integer)getConstants(strings[12], new String[] { strings[10] }).get(strings[10]);
          if ((imageViewId != null) && (layoutId != null) && (imageViewId.intValue() > 0) && (layoutId.intValue() > 0))
          {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId.intValue());
            remoteViews.setImageViewBitmap(imageViewId, bitmap);
            notification.contentView = remoteViews;
            notification.contentIntent = pendingIntent;
          }
          else
          {
            Logger.warn();
            notification = null;
          }
        }
        else
        {
          Logger.warn();
          notification = null;
        }
      }
      catch (Exception e)
      {
        Logger.errorDetail();
        notification = null;
      }
    }
    else
    {
      // Without a picture, the standard title and content layout is used, wired to the same
      // PendingIntent.
      notification.setLatestEventInfo(context, message.title, message.content, pendingIntent);
    }
    return notification;
  }

  /**
   * Reads static int fields by reflection from a nested class of the class named by the app
   * package plus a fixed suffix. The first nested class whose name contains className is used. If
   * none matches, an empty map is returned; on an exception, whatever was read so far is returned.
   */
  public static HashMap getConstants(String className, String[] fieldNames)
  {
    int i = 0;
    // Empty or missing arguments fail fast with an exception, not an empty map.
    if ((StringUtils.isEmpty(className)) || (fieldNames == null) || (fieldNames.length == 0))
      throw new NullPointerException(strings[2]);
    HashMap constants = new HashMap();
    try
    {
      for (Class type : Class.forName(AppContext.appContext.getPackageName() + strings[3]).getDeclaredClasses())
      {
        if (type.getName().contains(className))
        {
          int length = fieldNames.length;
          for (; i < length; i++)
          {
            String fieldName = fieldNames[i];
            // For a static field the object argument to getInt is ignored, so passing the name
            // string is harmless.
            constants.put(fieldName, type.getDeclaredField(fieldName).getInt(fieldName));
          }
          return constants;
        }
      }
      return constants;
    }
    catch (Exception e)
    {
      Logger.errorDetail();
    }
    return constants;
  }

  /**
   * Cancels queued ids from the head until at most keep remain; with 5 queued and keep 3, the two
   * oldest are cancelled. If keep is at least the queue size, nothing happens.
   */
  public static void cancelOldest(Context context, int keep)
  {
    int excess = pendingIds.size() - keep;
    if (excess > 0)
    {
      for (int j = 0; j < excess; j++)
      {
        Integer id = (Integer)pendingIds.poll();
        if (id != null)
          cancelById(context, id.intValue());
      }
    }
  }

  public static void show(Context context, PushMessage message)
  {
    // When called on the thread recorded by PushService, the work moves to a new thread because
    // handle can block on network downloads.
    if (Thread.currentThread().getId() == PushService.a)
    {
      Logger.info();
      new Thread(new NotifyRunnable(context, message)).start();
    }
    else
    {
      handle(context, message);
    }
  }

  /**
   * The offset must match the one used when the notification was shown, or a non-numeric key maps
   * to a different id and nothing is cancelled.
   */
  public static void cancel(Context context, PushMessage message, int offset)
  {
    new StringBuilder(strings[8]).append(message.messageId).toString();
    Logger.debug();
    ((NotificationManager)(context == null ? AppContext.appContext : context).getSystemService(strings[6])).cancel(getNotificationId(message, offset));
  }

  /**
   * Two paths. When both useSound and showAlert are set, only a RichPushMessage produces anything,
   * through a style builder. Otherwise buildNotification is used, with either an action broadcast
   * or a launch intent.
   */
  public static void showNotification(Context context, PushMessage message, boolean useAppIcon, boolean launchFlag)
  {
    Logger.verbose();
    int id = getNotificationId(message, 0);
    if ((message.useSound) && (message.showAlert))
    {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(strings[6]);
      if (message instanceof RichPushMessage)
      {
        String content = message.content;
        String title = message.title;
        String subtitle = message.subtitle;
        String packageName;
        if (StringUtils.isEmpty(message.targetPackage))
          packageName = context.getPackageName();
        else
          packageName = message.targetPackage;
        // These extras travel both in the click intent and in the callback broadcast, keyed by
        // fixed table entries.
        Map extras = new HashMap();
        extras.put(strings[32], message.messageId);
        extras.put(strings[25], message.messageId);
        extras.put(strings[36], content);
        if (!TextUtils.isEmpty(title))
          extras.put(strings[31], title);
        if (!StringUtils.isEmpty(subtitle))
          extras.put(strings[30], subtitle);
        if (!StringUtils.isEmpty(subtitle))
          extras.put(strings[30], subtitle);
        if (StringUtils.isEmpty(content))
        {
          // With empty content, no notification is posted; only the callback goes out, with id 0
          // and an empty tag, so putExtras omits the id extra.
          sendCallback(context, extras, 0, "", packageName, message);
        }
        else
        {
          NotificationBuilder notificationBuilder = NotificationStyleProvider.getStyle(message.styleId);
          String tag = notificationBuilder.getTag();
          Notification notification = notificationBuilder.build(content, extras);
          if ((notification != null) && (!StringUtils.isEmpty(content)))
          {
            PendingIntent pendingIntent;
            if (!message.isOpenActivity())
            {
              Intent intent;
              if (DeviceUtils.hasComponent(context, PushReceiver.class.getCanonicalName()))
              {
                // The random UUID suffix makes each action unique. Otherwise, under Intent
                // equality rules, PendingIntents sharing request code 0 would collapse into one.
                intent = new Intent(new StringBuilder(strings[35]).append(UUID.randomUUID().toString()).toString());
                intent.setClass(context, PushReceiver.class);
                intent.putExtra(strings[27], "" + message.messageType);
              }
              else
              {
                Logger.info();
                intent = new Intent(strings[37]);
                intent.addCategory(packageName);
              }
              putExtras(intent, extras, id);
              intent.putExtra(strings[36], content);
              intent.putExtra(strings[26], packageName);
              if (!StringUtils.isEmpty(tag))
                intent.putExtra(strings[20], tag);
              // 1073741824 is FLAG_ONE_SHOT, so the click broadcast can fire only once.
              pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 1073741824);
            }
            else
            {
              // Opening an activity uses the notification id as request code together with
              // FLAG_UPDATE_CURRENT.
              pendingIntent = PendingIntent.getActivity(context, id, DeviceUtils.getLaunchIntent(context, message, false), 134217728);
            }
            notification.contentIntent = pendingIntent;
            // Custom styles keep their own flags and defaults. Built-in styles get flags from
            // flagType, with type-1 messages forced to auto-cancel. Zero defaults become sound
            // plus vibrate.
            if (!NotificationStyleProvider.isCustomStyle(message.styleId))
            {
              if (1 == message.messageType)
                message.flagType = 1;
              notification.flags = getFlags(message.flagType);
              if (notification.defaults == 0)
                notification.defaults = 3;
            }
            if (DeviceUtils.isQuietMode(context))
              notification.defaults = 0;
            notificationManager.notify(id, notification);
            // Type-1 messages are never queued, so the size limit never trims them; duplicate ids
            // are queued once.
            if ((!pendingIds.contains(id)) && (message.messageType != 1))
              pendingIds.offer(id);
            // The limit comes from MessageStore and defaults to Integer.MAX_VALUE, so nothing is
            // trimmed until a limit is stored. Only one id is removed per call, and id 0 is not
            // cancelled.
            if (pendingIds.size() > MessageStore.getInt(context, strings[28], Integer.MAX_VALUE))
            {
              try
              {
                int oldestId = (Integer)pendingIds.poll();
                if (oldestId != 0)
                  notificationManager.cancel(oldestId);
              }
              catch (Exception e)
              {
                Logger.warnDetail();
              }
            }
            if (1 != message.messageType)
              cn.jpush.android.service.b.a(message.messageId, 1018, context);
            sendCallback(context, extras, id, tag, packageName, message);
          }
          else
          {
            Logger.infoWithTag(strings[17], strings[24]);
          }
        }
      }
    }
    else
    {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(strings[6]);
      Notification notification;
      // A message with actions gets a broadcast intent carrying the whole message. Otherwise the
      // launch intent opens an activity directly.
      if ((message.actions != null) && (message.actions.size() > 0))
      {
        Intent actionIntent = new Intent();
        actionIntent.putExtra(strings[34], message);
        actionIntent.setAction(strings[29]);
        actionIntent.addCategory(strings[33]);
        notification = buildNotification(context, id, actionIntent, message, useAppIcon, true);
      }
      else
      {
        notification = buildNotification(context, id, DeviceUtils.getLaunchIntent(context, message, launchFlag), message, useAppIcon, false);
      }
      if (message instanceof RichPushMessage)
        ((RichPushMessage)message).richData.length();
      if (notification == null)
      {
        Logger.warn();
      }
      else if ((!useAppIcon) && (!TextUtils.isEmpty(message.iconUrl)))
      {
        NotificationUpdater notificationUpdater = new NotificationUpdater(context.getMainLooper(), notification, notificationManager);
        String iconPath = context.getFilesDir().getAbsolutePath() + strings[38];
        FileDownloader.downloadToFile(message.iconUrl, iconPath, new ImageLoadCallback(notificationUpdater, id, message));
      }
      else
      {
        cn.jpush.android.service.b.a(message.messageId, 1018, context);
        notificationManager.notify(id, notification);
      }
    }
  }

  /**
   * Cancels the ids for both offset 0 and offset 1, because a non-numeric key maps to a different
   * id for each. A numeric key cancels the same id twice.
   */
  public static void cancelByKey(Context context, String key)
  {
    new StringBuilder(strings[39]).append(key).toString();
    Logger.debug();
    NotificationManager notificationManager = (NotificationManager)(context == null ? AppContext.appContext : context).getSystemService(strings[6]);
    notificationManager.cancel(toNotificationId(key, 0));
    notificationManager.cancel(toNotificationId(key, 1));
  }

  /**
   * Broadcasts the result to the target package's category, restricted to receivers holding a
   * permission named after that package plus a fixed suffix.
   */
  private static void sendCallback(Context context, Map extras, int id, String tag, String packageName, PushMessage message)
  {
    Logger.verboseWithTag(strings[17], strings[19]);
    Intent intent = new Intent(strings[23]);
    putExtras(intent, extras, id);
    if (!StringUtils.isEmpty(tag))
      intent.putExtra(strings[20], tag);
    if ((message.isOpenActivity()) && ((message instanceof RichPushMessage)))
    {
      RichPushMessage richMessage = (RichPushMessage)message;
      // A known prefix is stripped once from richUri. The stripped value is written back into the
      // message, so later reads see it without the prefix.
      if (richMessage.richUri.startsWith(strings[22]))
        richMessage.richUri = richMessage.richUri.replaceFirst(strings[22], "");
      intent.putExtra(strings[16], richMessage.richUri);
      if ((richMessage.richImages != null) && (richMessage.richImages.size() > 0))
      {
        StringBuilder images = new StringBuilder();
        String richDir = PathHelper.getRichDir(context, message.messageId);
        // Image names starting with a marker prefix are passed through FileDecryptor.decrypt
        // first. Each name is then prefixed with the per-message rich directory and appended to
        // one extra string.
        for (String image : (ArrayList<String>)richMessage.richImages)
        {
          if (image.startsWith(strings[18]))
            image = FileDecryptor.decrypt(image);
          if (StringUtils.isEmpty(images.toString()))
          {
            images.append(richDir).append(image);
            continue;
          }
          images.append("").append(richDir).append(image);
        }
        intent.putExtra(strings[15], images.toString());
      }
    }
    intent.addCategory(packageName);
    context.sendBroadcast(intent, packageName + strings[21]);
  }

  /**
   * Copies every map entry as a String extra. An id of 0 is treated as absent and is not written.
   */
  private static void putExtras(Intent intent, Map extras, int id)
  {
    for (String key : (Set<String>)extras.keySet())
      intent.putExtra(key, (String)extras.get(key));
    if (id != 0)
      intent.putExtra(strings[7], id);
  }

  /**
   * Guards against path escape. The messageId must not be "." or "..", and must contain no
   * separator; a null messageId skips this check. The canonical target must then start with the
   * canonical base plus a separator, so /dl/../x and /dl2/x are both rejected for base /dl.
   */
  private static boolean isInDownloadDir(String messageId, String downloadDir, String filePath) throws IOException
  {
    if ((messageId != null) && ((".".equals(messageId)) || ("..".equals(messageId)) || (!new File(messageId).getName().equals(messageId))))
      return false;
    String base = new File(downloadDir).getCanonicalPath();
    String target = new File(filePath).getCanonicalPath();
    // Appending the separator stops a sibling such as /data/dl2 from matching the base /data/dl.
    return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
  }

  /**
   * Maps to Notification flags: 1 is FLAG_SHOW_LIGHTS (the default), 16 is FLAG_AUTO_CANCEL and 32
   * is FLAG_NO_CLEAR.
   */
  private static int getFlags(int flagType)
  {
    int flags = 1;
    switch (flagType)
    {
    case 1:
      flags = 16;
      break;
    case 2:
      flags = 32;
      break;
    default:
      break;
    }
    return flags;
  }

  /**
   * A null context falls back to the application context, as in the other cancel methods.
   */
  public static void cancelById(Context context, int id)
  {
    new StringBuilder(strings[5]).append(id).toString();
    Logger.debug();
    ((NotificationManager)(context == null ? AppContext.appContext : context).getSystemService(strings[6])).cancel(id);
  }

  /**
   * Runs the blocking part of delivery. It first prepares the message if a prepareUrl is set and
   * preparation has not run yet, and stops if that returns null. A non-negative sendMode downloads
   * media and broadcasts the message. Any other mode downloads an image and shows the notification
   * without the app icon.
   */
  public static void handle(Context context, PushMessage message)
  {
    PushMessage checked;
    if ((!StringUtils.isEmpty(message.prepareUrl)) && (!message.prepared))
    {
      PushMessage preparedMessage = PushMessage.prepare(context, message);
      if (preparedMessage == null)
      {
        Logger.warnDetail();
        checked = null;
      }
      else
      {
        preparedMessage.prepared = true;
        checked = message;
      }
    }
    else
    {
      checked = message;
    }
    if (checked != null)
    {
      if (message.sendMode >= 0)
      {
        if (downloadMedia(context, message) != null)
        {
          Intent intent = new Intent();
          intent.setAction(strings[40]);
          intent.putExtra(strings[34], message);
          context.sendBroadcast(intent);
        }
      }
      else if (downloadImage(context, message) != null)
      {
        showNotification(context, message, false, false);
      }
    }
  }

  /**
   * Returns the message unchanged when there is no image URL or the image is already loaded. It
   * returns null on a failed download, a rejected path or a failed write. On success it records
   * picturePath and sets imageLoaded so a later call does not download again.
   */
  private static PushMessage downloadImage(Context context, PushMessage message)
  {
    if ((!StringUtils.isEmpty(message.imageUrl)) && (!message.imageLoaded))
    {
      Logger.info();
      byte[] data = FileDownloader.download(message.imageUrl, 5, 5000L, 4);
      if (data != null)
      {
        try
        {
          int lastIndex = message.imageUrl.lastIndexOf("");
          String fileName = message.imageUrl.substring(lastIndex + 1);
          String downloadDir = PathHelper.getDownloadDir(context, message.messageId);
          String filePath = downloadDir + fileName;
          if ((isInDownloadDir(message.messageId, downloadDir, filePath)) && (FileDecryptor.writeFile(filePath, data, context)))
          {
            message.picturePath = filePath;
            message.imageLoaded = true;
            new StringBuilder(strings[1]).append(filePath).toString();
            Logger.verbose();
          }
          else
          {
            Logger.warnDetail();
            message = null;
          }
        }
        catch (Exception e)
        {
          Logger.error();
          message = null;
        }
      }
      else
      {
        new StringBuilder(strings[4]).append(message.imageUrl).toString();
        Logger.warn();
        message = null;
      }
    }
    return message;
  }

  /**
   * Same flow as downloadImage but for media, storing mediaPath. With no loaded flag, each call
   * downloads again.
   */
  private static PushMessage downloadMedia(Context context, PushMessage message)
  {
    if (!StringUtils.isEmpty(message.mediaUrl))
    {
      Logger.info();
      byte[] data = FileDownloader.download(message.mediaUrl, 5, 5000L, 4);
      if (data != null)
      {
        try
        {
          int lastIndex = message.mediaUrl.lastIndexOf("");
          String fileName = message.mediaUrl.substring(lastIndex + 1);
          String downloadDir = PathHelper.getDownloadDir(context, message.messageId);
          String filePath = downloadDir + fileName;
          if ((isInDownloadDir(message.messageId, downloadDir, filePath)) && (FileDecryptor.writeFile(filePath, data, context)))
          {
            message.mediaPath = filePath;
            new StringBuilder(strings[1]).append(filePath).toString();
            Logger.verbose();
          }
          else
          {
            Logger.warnDetail();
            message = null;
          }
        }
        catch (Exception e)
        {
          Logger.error();
          message = null;
        }
      }
      else
      {
        new StringBuilder(strings[0]).append(message.mediaPath).toString();
        Logger.warn();
        message = null;
      }
    }
    return message;
  }
}
