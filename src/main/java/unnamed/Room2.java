/*
 * A group room whose onlineFlag is derived from four inputs: not offline, online, userJoined and
 * canWrite. setOfflineState and setJoined call checkRoomOnLine when their value changes, and
 * changeMembership calls it after the base class accepts a change. checkRoomOnLine recomputes the
 * value and, only when it differs, stores it and tells every listener onActivate or onDeactivate.
 * Occupants are kept in a table looked up by lower-cased key. Rooms built with the two-argument
 * constructor are marked offlineRoom, which makes them never notifying or active and changes what
 * onClose does.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Room2 extends BaseRoom {
   /**
    * Set only by the two-argument constructor.
    */
   boolean offlineRoom = false;
   public boolean onlineFlag = false;
   private boolean offline = false;
   boolean userJoined = false;
   boolean canWrite = false;
   /** Whether the user is a moderator of the room. */
   boolean moderator;
   /**
    * findOccupant lower-cases the key, so an occupant can be found only if it is stored under a
    * lower-case key.
    */
   Hashtable occupants = new Hashtable();
   Vector occupantNames = new Vector();

   public Room2(String roomJid) {
      super(roomJid);
   }

   /**
    * The room id is parsed as an int, so a non-numeric id throws NumberFormatException. A cache
    * entry is created only for an offline room that has none, and a cached entry that has a
    * listener is told the room is loaded.
    */
   public Room2(String roomJid, boolean offline) {
      super(roomJid);
      this.setOfflineState(offline);
      this.offlineRoom = true;
      int roomId;
      RoomCache cached;
      if ((cached = RoomCache.get(roomId = Integer.parseInt(RoomRegistry.toRoomId(roomJid)))) == null && offline) {
         cached = RoomCache.create(roomId);
      }

      if (cached != null && cached.listener != null) {
         cached.listener.onRoomLoaded(this);
      }

   }

   public final boolean isOccupiedRoom() {
      return true;
   }

   final Occupant findOccupant(String key) {
      return (Occupant)this.occupants.get(key.toLowerCase());
   }

   public final int getOccupantRole(String key) {
      Occupant occupant;
      return (occupant = this.findOccupant(key)) != null ? occupant.role : 0;
   }

   public final String getOccupantNick(String key) {
      Occupant occupant;
      // Falls back to the registry's display name when the occupant is unknown or has no display
      // name.
      return (occupant = this.findOccupant(key)) != null && occupant.displayName != null ? occupant.displayName : RoomRegistry.getDisplayName(key);
   }

   public final String getName() {
      RoomInfo info;
      return (info = RoomRegistry.findRoomInfo(this.jid)) == null ? super.getName() : info.name;
   }

   /**
    * Acts only when the user has joined. The user's own occupant, keyed as jid/nick, has its role
    * reset to 0. Listeners clear their messages unless this is an offline room, and the registry
    * gets !offlineRoom as the saved flag.
    */
   protected final void onClose() {
      if (this.userJoined) {
         Occupant self;
         if ((self = this.findOccupant(new StringBuffer().append(this.jid).append('/').append(UserProperties.getNick()).toString())) != null) {
            self.role = 0;
         }

         if (!this.offlineRoom) {
            for(int i = 0; i < this.listeners.size(); ++i) {
               ((Listener)this.listeners.elementAt(i)).clearMessages(this);
            }
         }

         RoomRegistry.setRoomSaved(this.jid, !this.offlineRoom);
      }

   }

   public final boolean isNotifying() {
      return this.offlineRoom ? false : super.isNotifying();
   }

   public final boolean isActive() {
      return this.offlineRoom ? false : super.isActive();
   }

   final boolean checkRoomOnLine() {
      Logger.log(">>>Room.checkRoomOnLine() roomJid=" + this.jid);
      Logger.log(">>>Room.checkRoomOnLine() isOfflineRoom()=" + this.offline);
      Logger.log(">>>Room.checkRoomOnLine() isOnLine()=" + this.online);
      Logger.log(">>>Room.checkRoomOnLine() isUserJoined()=" + this.userJoined);
      Logger.log(">>>Room.checkRoomOnLine() isAbleToWriteMessages()=" + this.canWrite);
      // Example: not offline, online and joined but with canWrite false gives false. If onlineFlag
      // was true it flips, listeners get onDeactivate and the method returns true.
      boolean roomOnline = !this.offline && this.online && this.userJoined && this.canWrite;
      boolean changed = roomOnline != this.onlineFlag;
      Logger.log(">>>Room.checkRoomOnLine() isRoomOnLineNewValue=" + roomOnline);
      Logger.log(">>>Room.checkRoomOnLine() isNewValue=" + changed);
      if (changed) {
         this.setOnlineState(roomOnline);
         return true;
      } else {
         return false;
      }
   }

   public final void join() {
      this.changeMembership(true);
   }

   public final void leave() {
      this.changeMembership(false);
   }

   /**
    * The recheck runs only when the base class accepts the change, and the return value tells
    * whether onlineFlag changed.
    */
   protected final boolean changeMembership(boolean joining) {
      if (super.changeMembership(joining)) {
         return this.checkRoomOnLine();
      } else {
         return false;
      }
   }

   final void setJoined(boolean joined) {
      boolean changed = joined != this.userJoined;
      this.userJoined = joined;
      if (changed) {
         this.checkRoomOnLine();
      }

   }

   /**
    * Listeners are called only when the value actually changes, once each.
    */
   private void setOnlineState(boolean value) {
      boolean changed = value != this.onlineFlag;
      this.onlineFlag = value;
      Logger.log(">>>Room.setRoomOnline() value=" + value);
      Logger.log(">>>Room.setRoomOnline() isNewValue=" + changed);
      if (changed) {
         for(int i = 0; i < this.listeners.size(); ++i) {
            if (value) {
               ((Listener)this.listeners.elementAt(i)).onActivate();
            } else {
               ((Listener)this.listeners.elementAt(i)).onDeactivate();
            }
         }
      }

   }

   public final void setOfflineState(boolean offline) {
      boolean changed = offline != this.offline;
      this.offline = offline;
      if (changed) {
         this.checkRoomOnLine();
      }

   }
}
