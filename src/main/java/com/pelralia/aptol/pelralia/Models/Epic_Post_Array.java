/*
 * Wraps one Epic_Post_Body in a field that has no getter and is set only through the constructor.
 */
package com.pelralia.aptol.pelralia.Models;

public class Epic_Post_Array {

    Epic_Post_Body epic_post_bodies;

    public  Epic_Post_Array(Epic_Post_Body epic_post_bodies){
        this.epic_post_bodies=epic_post_bodies;
    }
}
