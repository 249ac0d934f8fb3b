/*
 * Holds one server entry and lets it pass between Android components as a Parcelable.
 * writeToParcel writes every constructor field into a Parcel, and ServerParcelCreator rebuilds a
 * Server by reading them back in the same order, so both lists must always change together.
 */
package com.velsavan.master.net.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Server(
    val alias: String = "",
    val country_code: String = "",
    val country: String = "",
    val city: String = "",
    val group_name: String = "",
    val ip: String = "",
    val open_udp_ports: String = "",
    val open_tcp_ports: String = "",
    val ikev_udp_ports: String = "",

    var ping: Float = 1000f,
    var node_country: String = "",
    var selected: Boolean = false,
    var isVip: Boolean = false,
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(alias)
        out.writeString(country_code)
        out.writeString(country)
        out.writeString(city)
        out.writeString(group_name)
        out.writeString(ip)
        out.writeString(open_udp_ports)
        out.writeString(open_tcp_ports)
        out.writeString(ikev_udp_ports)

        // ping comes after the nine strings, so the reader must call readFloat at this same
        // position.
        out.writeFloat(ping)
        out.writeString(node_country)
        // Flags are stored as ints, and the creator turns any nonzero value back into true.
        out.writeInt(if (selected) 1 else 0)
        out.writeInt(if (isVip) 1 else 0) // 1 - true, 0 - false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Server> = ServerParcelCreator()

    }


    private class ServerParcelCreator : Parcelable.Creator<Server> {
        override fun createFromParcel(parcel: Parcel): Server {
            // Arguments follow constructor order, which matches the write order; if a string read
            // back is null, the cast throws.
            return Server(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readFloat(),
                parcel.readString() as String,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Server?> {
            return arrayOfNulls(size)
        }
    }
}
