/*
 * Groups a shop's display fields, with rating, distance and items sold all kept as strings,
 * alongside its tags and products.
 */
package com.cyvezo.ui.screen.store.model

import com.cyvezo.data.pojo.Product

data class StoreShop(
    val id:String,
    val shopIcon:String,
    val shopName:String,
    val shopRating:String,
    val shopDistance:String,
    val shopItemsSold:String,
    val tag:ArrayList<String>,
    val products:ArrayList<Product>
)
