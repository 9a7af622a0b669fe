package ua.peltano.readthoughts.fragments
